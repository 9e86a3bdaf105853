package com.bellatia.calc.tip.db;

/**
 * Table ShoppingHistory. Shopping lists; their items are in ShoppingDetail.
 */
public final class ShoppingHistoryTable extends HistoryTable<ShoppingHistoryTable.ShoppingHistoryRow> {

    public static final class ShoppingHistoryRow extends HistoryTable.Row {
    }

    public ShoppingHistoryTable() {
        super("ShoppingHistory", ShoppingHistoryRow.class);
    }
}
