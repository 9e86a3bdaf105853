package com.bellatia.calc.tip.db;

import android.content.Context;

import java.util.ArrayList;

/**
 * Table ShoppingDetail. Items of the shopping lists; shoppingId is the id of the list in ShoppingHistory.
 */
public final class ShoppingDetailTable extends HistoryTable<ShoppingDetailTable.ShoppingDetailRow> {

    public static final class ShoppingDetailRow extends HistoryTable.Row {
        public int shoppingId, sortOrder;
        public String name, price, quantity, discountPercent, taxPercent;
        public boolean checked;
    }

    /** The application context the rows are read with. */
    public final Context context;

    public ShoppingDetailTable(Context context) {
        super("ShoppingDetail", ShoppingDetailRow.class);
        this.context = context;
    }

    @Override
    protected String columnName(String field) {
        // the two percentages are stored in the columns "discount" and "tax"
        return field.equals("discountPercent") ? "discount" : field.equals("taxPercent") ? "tax" : super.columnName(field);
    }

    /** The items of one ShoppingHistory row, by sort order, then id. */
    public ArrayList<ShoppingDetailRow> getDetails(int shoppingId) {
        return query(context, "shopping_id = ?", new String[]{String.valueOf(shoppingId)}, "sort_order, id");
    }

    public void deleteDetails(Context context, int shoppingId) {
        delete(context, "shopping_id = ?", new String[]{String.valueOf(shoppingId)});
    }
}
