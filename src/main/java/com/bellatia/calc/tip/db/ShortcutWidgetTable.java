package com.bellatia.calc.tip.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Which menu row each shortcut widget opens, keyed by widget id.
 */
public final class ShortcutWidgetTable {
    public static final String TABLE_NAME = "ShortcutWidget";

    private ShortcutWidgetTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ShortcutWidget (widget_id INTEGER PRIMARY KEY, menu_id INTEGER NOT NULL,"
                + " calc_type INTEGER NOT NULL)");
    }

    public static class ShortcutWidgetRow {
        public int widgetId;
        public int menuId;
        public int calcType;
    }
}
