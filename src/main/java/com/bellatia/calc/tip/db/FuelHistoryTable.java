/*
 * Fuel history rows with two enum-coded ints, calcType and unitType, both stored as names, and
 * four text values.
 */
package com.bellatia.calc.tip.db;

import calc.util.CalcEnumUtils;

/**
 * Table FuelHistory. Fuel calculations: economy, fuel used or distance, in one of the eight fuel units.
 */
public final class FuelHistoryTable extends HistoryTable<FuelHistoryTable.FuelHistoryRow> {

    public static final class FuelHistoryRow extends HistoryTable.Row {
        public int calcType, unitType;
        public String fuelAmount, distance, economy, fuelPrice;
    }

    public FuelHistoryTable() {
        super("FuelHistory", FuelHistoryRow.class);
    }

    @Override
    protected String codeName(String field, int code) {
        // Any other field name yields null, which keeps that field a plain INTEGER column.
        switch (field) {
            case "calcType":
                return CalcEnumUtils.fuelCalcTypeName(code);
            case "unitType":
                return CalcEnumUtils.fuelUnitName(code);
            default:
                return null;
        }
    }

    @Override
    protected int parseCode(String field, String name) {
        // Only two fields reach parseCode, so the default branch is unitType, read back with
        // parseFuelUnit.
        switch (field) {
            case "calcType":
                return CalcEnumUtils.parseFuelCalcType(name);
            default:
                return CalcEnumUtils.parseFuelUnit(name);
        }
    }
}
