/*
 * Discount history rows: an int calcType plus text columns for the principal, the tax rate, the
 * main and three extra discounts with their units and amounts, and the final amount.
 */
package com.bellatia.calc.tip.db;

import calc.util.CalcEnumUtils;

/**
 * Table DiscountHistory. Discount calculations; a discount unit "p" means percent.
 */
public final class DiscountHistoryTable extends HistoryTable<DiscountHistoryTable.DiscountHistoryRow> {

    public static final class DiscountHistoryRow extends HistoryTable.Row {
        public int calcType;
        public String principal, taxRate, discount, discountUnit, extraDiscount1, extraDiscount2, extraDiscount3, extraDiscountUnit1, extraDiscountUnit2, extraDiscountUnit3, discountAmount, extraDiscountAmount1, extraDiscountAmount2, extraDiscountAmount3, finalAmount;
    }

    public DiscountHistoryTable() {
        super("DiscountHistory", DiscountHistoryRow.class);
    }

    @Override
    protected String codeName(String field, int code) {
        // Only calcType is enum-coded, so it is stored as its name in a TEXT column; parseCode's
        // single default branch therefore serves calcType alone.
        switch (field) {
            case "calcType":
                return CalcEnumUtils.discountCalcTypeName(code);
            default:
                return null;
        }
    }

    @Override
    protected int parseCode(String field, String name) {
        switch (field) {
            default:
                return CalcEnumUtils.parseDiscountCalcType(name);
        }
    }
}
