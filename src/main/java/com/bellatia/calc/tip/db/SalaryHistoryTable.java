package com.bellatia.calc.tip.db;

import calc.util.CalcEnumUtils;

/**
 * Table SalaryHistory. Salary (Korean payroll) inputs; the results are computed again when shown.
 */
public final class SalaryHistoryTable extends HistoryTable<SalaryHistoryTable.SalaryHistoryRow> {

    public static final class SalaryHistoryRow extends HistoryTable.Row {
        public int salaryType;
        public String salary, familyCount, childrenCount, nonTaxable;
    }

    public SalaryHistoryTable() {
        super("SalaryHistory", SalaryHistoryRow.class);
    }

    @Override
    protected String codeName(String field, int code) {
        switch (field) {
            case "salaryType":
                return CalcEnumUtils.salaryTypeKey(code);
            default:
                return null;
        }
    }

    @Override
    protected int parseCode(String field, String name) {
        switch (field) {
            default:
                return CalcEnumUtils.parseSalaryType(name);
        }
    }
}
