/*
 * Maps the integer unit codes to display strings.
 */
package fragment;

/**
 * Unit texts of the fuel unit codes 1 to 8 (km/ℓ, mi/ℓ, ℓ/100km, ℓ/100mi, km/gal, mi/gal,
 * gal/100km, gal/100mi).
 */
public final class FuelUnits {
    private static final String[] ECONOMY = {"km/ℓ", "mi/ℓ", "ℓ/100km", "ℓ/100mi", "km/gal", "mi/gal", "gal/100km", "gal/100mi"};

    /** "km" for the kilometre units (odd codes), "mi" for the mile units. */
    public static String distanceUnit(int unitType) {
        // Odd codes map to km and even codes to mi: 3 gives "km", 6 gives "mi". Java's remainder
        // of a negative odd number is -1, so negative codes give "mi".
        return unitType % 2 == 1 ? "km" : "mi";
    }

    public static String economyUnit(int unitType) {
        // Codes outside 1 to 8 give an empty string rather than an index error.
        return unitType >= 1 && unitType <= 8 ? ECONOMY[unitType - 1] : "";
    }
}
