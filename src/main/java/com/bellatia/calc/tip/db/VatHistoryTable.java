package com.bellatia.calc.tip.db;

import calc.util.CalcEnumUtils;

/**
 * Table VatHistory. VAT calculations; unit and rounding apply when the VAT units setting is on.
 */
public final class VatHistoryTable extends HistoryTable<VatHistoryTable.VatHistoryRow> {

    public static final class VatHistoryRow extends HistoryTable.Row {
        public int unit, rounding;
        public String vatRate, grossAmount, netAmount, vatAmount;
    }

    public VatHistoryTable() {
        super("VatHistory", VatHistoryRow.class);
    }

    @Override
    protected String codeName(String field, int code) {
        switch (field) {
            case "unit":
                return CalcEnumUtils.vatUnitTypeName(code);
            case "rounding":
                return CalcEnumUtils.vatRoundTypeName(code);
            default:
                return null;
        }
    }

    @Override
    protected int parseCode(String field, String name) {
        switch (field) {
            case "unit":
                return CalcEnumUtils.parseVatUnitType(name);
            default:
                return CalcEnumUtils.parseVatRoundType(name);
        }
    }
}
