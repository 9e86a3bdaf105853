package com.bellatia.calc.tip.db;

import android.content.ContentValues;
import android.database.Cursor;

import model.GenderType;
import model.SizeEntry;

/**
 * Table SizeHistory: the selected cell of each size chart and the cells' memos. display_type holds
 * "SELECTION" (displayType 1) or "MEMO" (displayType 2).
 */
public final class SizeHistoryTable {
    public static final String TABLE = "SizeHistory";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS SizeHistory (id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " display_type TEXT, gender_type TEXT, entry TEXT, column_name TEXT, row_index INTEGER, memo TEXT)";

    private SizeHistoryTable() {
    }

    public static final class SizeHistoryRow {
        public int id;
        public int displayType;
        public GenderType genderType;
        public SizeEntry entry;
        public String columnName;
        public int rowIndex;
        public String memo;
    }

    public static ContentValues toContentValues(SizeHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("display_type", row.displayType == 1 ? "SELECTION" : "MEMO");
        values.put("gender_type", row.genderType.name());
        values.put("entry", row.entry.name());
        values.put("column_name", row.columnName);
        values.put("row_index", row.rowIndex);
        values.put("memo", row.memo);
        return values;
    }

    /** Reads the row at the cursor's position (columns as in CREATE_SQL, in that order). */
    public static SizeHistoryRow fromCursor(Cursor cursor) {
        SizeHistoryRow row = new SizeHistoryRow();
        row.id = cursor.getInt(0);
        row.displayType = "SELECTION".equals(cursor.getString(1)) ? 1 : 2;
        row.genderType = GenderType.valueOf(cursor.getString(2));
        row.entry = SizeEntry.valueOf(cursor.getString(3));
        row.columnName = cursor.getString(4);
        row.rowIndex = cursor.getInt(5);
        row.memo = cursor.getString(6);
        return row;
    }
}
