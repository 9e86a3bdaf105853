/*
 * History table whose rows add three text columns, expression, result and info, to the shared id,
 * date and memo.
 */
package com.bellatia.calc.tip.db;

/**
 * Table CalcHistory. The basic calculator's records: the expression and its result as entered.
 */
public final class CalcHistoryTable extends HistoryTable<CalcHistoryTable.CalcHistoryRow> {

    public static final class CalcHistoryRow extends HistoryTable.Row {
        public String expression, result, info;
    }

    public CalcHistoryTable() {
        super("CalcHistory", CalcHistoryRow.class);
    }
}
