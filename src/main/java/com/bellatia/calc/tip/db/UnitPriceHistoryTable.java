package com.bellatia.calc.tip.db;

/**
 * Table UnitPriceHistory. Unit-price comparisons; their items are in UnitPriceDetail.
 */
public final class UnitPriceHistoryTable extends HistoryTable<UnitPriceHistoryTable.UnitPriceHistoryRow> {

    public static final class UnitPriceHistoryRow extends HistoryTable.Row {
    }

    public UnitPriceHistoryTable() {
        super("UnitPriceHistory", UnitPriceHistoryRow.class);
    }
}
