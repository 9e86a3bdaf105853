package com.bellatia.calc.tip.db;

/**
 * Table TimeHistory. Time calculator records; the result is a number of seconds.
 */
public final class TimeHistoryTable extends HistoryTable<TimeHistoryTable.TimeHistoryRow> {

    public static final class TimeHistoryRow extends HistoryTable.Row {
        public String expression, result;
    }

    public TimeHistoryTable() {
        super("TimeHistory", TimeHistoryRow.class);
    }
}
