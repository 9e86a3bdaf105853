/*
 * Health history rows made only of text fields, each measurement paired with its unit, so every
 * added column is TEXT and no enum codes apply.
 */
package com.bellatia.calc.tip.db;

/**
 * Table HealthHistory. BMI and body-fat records; lengths are stored in cm and weights in kg, the units are those shown.
 */
public final class HealthHistoryTable extends HistoryTable<HealthHistoryTable.HealthHistoryRow> {

    public static final class HealthHistoryRow extends HistoryTable.Row {
        public String age, gender, height, heightUnit, weight, weightUnit, waist, waistUnit, neck, neckUnit, hip, hipUnit;
    }

    public HealthHistoryTable() {
        super("HealthHistory", HealthHistoryRow.class);
    }
}
