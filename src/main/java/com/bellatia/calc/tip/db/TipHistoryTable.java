package com.bellatia.calc.tip.db;

/**
 * Table TipHistory: one row per saved tip calculation. Numbers are stored as plain strings.
 */
public final class TipHistoryTable {
    public static final String TABLE_NAME = "TipHistory";

    public static final class TipHistoryRow {
        public int id;
        public String date;
        public String memo;
        public String bill;
        public String tipPercent;
        public String salesTax;
        public String people;
    }
}
