/*
 * Holds the D-day table's name and schema and the in-memory shape of one row.
 */
package com.bellatia.calc.tip.db;

/**
 * The D-day table: one row per saved D-day.
 */
public final class DdayTable {
    public static final String TABLE_NAME = "Dday";

    /**
     * IF NOT EXISTS makes repeated creation a no-op; text_color defaults to -1, the same int as
     * the opaque white 0xFFFFFFFF in DdayRow.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "memo TEXT, "
            + "target_time INTEGER NOT NULL DEFAULT 0, "
            + "dday_type INTEGER NOT NULL DEFAULT 0, "
            + "cover TEXT, "
            + "text_color INTEGER NOT NULL DEFAULT -1, "
            + "text_position INTEGER NOT NULL DEFAULT 0, "
            + "sort_order INTEGER NOT NULL DEFAULT 0)";

    public static class DdayRow {
        public int id;
        /** The title; never null once read from the table. */
        public String memo = "";
        /**
         * Kept in the target_time column, as order is kept in sort_order.
         */
        public long targetTimeMillis;
        public int ddayType;
        /** Cover file key, resolved by DialogUtils.getCoverFilePath. */
        public String cover;
        /** Opaque white unless the row says otherwise. */
        public int textColor = 0xFFFFFFFF;
        /** 1-based text position code, 0 for none. */
        public int textPosition;
        /** The top row has the highest order. */
        public int order;
    }
}
