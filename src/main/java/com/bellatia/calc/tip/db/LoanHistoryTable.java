package com.bellatia.calc.tip.db;

import calc.util.CalcEnumUtils;

/**
 * Table LoanHistory. Loan calculations; periods are in months.
 */
public final class LoanHistoryTable extends HistoryTable<LoanHistoryTable.LoanHistoryRow> {

    public static final class LoanHistoryRow extends HistoryTable.Row {
        public int repayType;
        public String principal, period, periodUnit, interestRate, interestOnlyPeriod, interestOnlyPeriodUnit, monthlyPayment, totalPayment, monthlyInterest, totalInterest;
    }

    public LoanHistoryTable() {
        super("LoanHistory", LoanHistoryRow.class);
    }

    @Override
    protected String codeName(String field, int code) {
        switch (field) {
            case "repayType":
                return CalcEnumUtils.repayTypeName(code);
            default:
                return null;
        }
    }

    @Override
    protected int parseCode(String field, String name) {
        switch (field) {
            default:
                return CalcEnumUtils.parseRepayType(name);
        }
    }
}
