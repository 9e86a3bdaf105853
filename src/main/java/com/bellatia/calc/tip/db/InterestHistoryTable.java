package com.bellatia.calc.tip.db;

import calc.util.CalcEnumUtils;

/**
 * Table InterestHistory. Savings and interest calculations; the period is in months.
 */
public final class InterestHistoryTable extends HistoryTable<InterestHistoryTable.InterestHistoryRow> {

    public static final class InterestHistoryRow extends HistoryTable.Row {
        public int savingsType, interestType, calcType;
        public boolean ignoreFirstMonthDeposit;
        public String interestRate, period, periodUnit, taxRate, monthlyDeposit, initialDeposit, depositAmount, totalPrincipal, preTaxInterest, tax, afterTaxInterest, totalSavings, apr;
    }

    public InterestHistoryTable() {
        super("InterestHistory", InterestHistoryRow.class);
    }

    @Override
    protected String codeName(String field, int code) {
        switch (field) {
            case "savingsType":
                return CalcEnumUtils.savingsTypeName(code);
            case "interestType":
                return CalcEnumUtils.interestTypeName(code);
            case "calcType":
                return CalcEnumUtils.interestCalcTypeName(code);
            default:
                return null;
        }
    }

    @Override
    protected int parseCode(String field, String name) {
        switch (field) {
            case "savingsType":
                return CalcEnumUtils.parseSavingsType(name);
            case "interestType":
                return CalcEnumUtils.parseInterestType(name);
            default:
                return CalcEnumUtils.parseCalcType(name);
        }
    }
}
