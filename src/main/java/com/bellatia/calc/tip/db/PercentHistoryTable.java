/*
 * Percent history rows: an enum-coded calcType stored by its key from percentCalcTypeKey, and two
 * text values.
 */
package com.bellatia.calc.tip.db;

import calc.util.CalcEnumUtils;

/**
 * Table PercentHistory. Percent calculations: the calculation type and its two values.
 */
public final class PercentHistoryTable extends HistoryTable<PercentHistoryTable.PercentHistoryRow> {

    public static final class PercentHistoryRow extends HistoryTable.Row {
        public int calcType;
        public String value1, value2;
    }

    public PercentHistoryTable() {
        super("PercentHistory", PercentHistoryRow.class);
    }

    @Override
    protected String codeName(String field, int code) {
        switch (field) {
            case "calcType":
                return CalcEnumUtils.percentCalcTypeKey(code);
            default:
                return null;
        }
    }

    @Override
    protected int parseCode(String field, String name) {
        // calcType is the only field codeName names, so the default branch always parses it,
        // turning the stored key back into the code.
        switch (field) {
            default:
                return CalcEnumUtils.parsePercentCalcType(name);
        }
    }
}
