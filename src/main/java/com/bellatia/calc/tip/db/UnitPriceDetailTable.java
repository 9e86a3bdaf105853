package com.bellatia.calc.tip.db;

import android.content.Context;

import java.util.ArrayList;

/**
 * Table UnitPriceDetail. Items of the unit-price comparisons; parentId is the id of the comparison in UnitPriceHistory, cost the amount paid for quantity units, unitPrice = cost / quantity.
 */
public final class UnitPriceDetailTable extends HistoryTable<UnitPriceDetailTable.UnitPriceDetailRow> {

    public static final class UnitPriceDetailRow extends HistoryTable.Row {
        public int parentId;
        public String name, cost, quantity;
        public double unitPrice;
    }

    /** The application context the rows are read with. */
    public final Context context;

    public UnitPriceDetailTable(Context context) {
        super("UnitPriceDetail", UnitPriceDetailRow.class);
        this.context = context;
    }

    /** The items of one UnitPriceHistory row, in the order they were added. */
    public ArrayList<UnitPriceDetailRow> getDetails(int parentId) {
        return query(context, "parent_id = ?", new String[]{String.valueOf(parentId)}, "id");
    }

    public void deleteDetails(Context context, int parentId) {
        delete(context, "parent_id = ?", new String[]{String.valueOf(parentId)});
    }
}
