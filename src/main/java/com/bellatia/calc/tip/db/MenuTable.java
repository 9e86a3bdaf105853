/*
 * Defines and seeds the Menu table and converts MenuRow objects to column values; the class has
 * only static members.
 */
package com.bellatia.calc.tip.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * The home menu: one row per calculator (menu item codes 1 BASIC .. 18 HEX) and the my-apps row
 * (19), shown by ascending order. Locked rows form one group.
 */
public final class MenuTable {
    public static final String TABLE_NAME = "Menu";
    public static final int MY_APPS = 19;

    private MenuTable() {
    }

    /** Creates the table with the calculators in their default order, then the my-apps row. */
    public static void createTable(SQLiteDatabase db) {
        // Plain CREATE TABLE, so this must run on a database that has no Menu table yet, or SQLite
        // raises an error.
        db.execSQL("CREATE TABLE Menu (id INTEGER PRIMARY KEY, menu_item INTEGER NOT NULL,"
                + " locked INTEGER NOT NULL DEFAULT 0, sort_order INTEGER NOT NULL)");
        // Codes 1 to 19 each get an id and menu item equal to the code and an order of code - 1,
        // so BASIC has order 0 and my-apps 18; locked takes its default 0.
        for (int code = 1; code <= MY_APPS; code++) {
            MenuRow row = new MenuRow();
            row.id = code;
            row.menuItem = code;
            row.order = code - 1;
            db.insert(TABLE_NAME, null, toContentValues(row));
        }
    }

    public static ContentValues toContentValues(MenuRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("menu_item", row.menuItem);
        values.put("locked", row.isLocked ? 1 : 0);
        values.put("sort_order", row.order);
        return values;
    }

    public static class MenuRow {
        public int id;
        public int menuItem;
        public boolean isLocked;
        public int order;
    }
}
