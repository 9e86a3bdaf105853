/*
 * Converts a number between two units of one quantity in two steps: toBase turns the source unit
 * into the type's base unit, and fromBase turns that into the target unit. Unit indexes follow
 * each constant's factor order. TEMP and index 1 of FUEL use formulas instead of factors.
 */
package unit;

/**
 * The unit converter's types, in page order (unit_title_array). Each type converts through a base
 * unit; FACTORS give the size of each unit of the type's array in that base unit. TEMP and FUEL are
 * not plain factors and convert in toBase/fromBase.
 */
public enum UnitType {
    // base: meter. mm, cm, m, km, in, ft, yd, mi, nmi
    LENGTH(0.001, 0.01, 1, 1000, 0.0254, 0.3048, 0.9144, 1609.344, 1852),
    // base: square meter. m², a, ha, km², ft², yd², ac, mi²
    AREA(1, 100, 10000, 1E6, 0.09290304, 0.83612736, 4046.8564224, 2589988.110336),
    // base: kilogram. mg, g, kg, t, oz, lb, st
    WEIGHT(1E-6, 0.001, 1, 1000, 0.028349523125, 0.45359237, 6.35029318),
    // base: liter. ml, l, m³, in³, ft³, US fl oz, US pt, US gal, imp gal
    VOLUME(0.001, 1, 1000, 0.016387064, 28.316846592, 0.0295735295625, 0.473176473, 3.785411784, 4.54609),
    // base: Celsius. °C, °F, K, °R
    TEMP(1, 1, 1, 1),
    // base: second. ms, s, min, h, d, wk, mo (1/12 year), yr (365.2425 d)
    TIME(0.001, 1, 60, 3600, 86400, 604800, 2629746, 31556952),
    // base: meter per second. m/s, km/h, mph, ft/s, kn
    SPEED(1, 1 / 3.6, 0.44704, 0.3048, 1852 / 3600.0),
    // base: pascal. Pa, kPa, bar, atm, mmHg, psi, kgf/cm²
    PRESSURE(1, 1000, 1E5, 101325, 133.322387415, 6894.757293168, 98066.5),
    // base: newton. N, kN, dyn, kgf, lbf
    FORCE(1, 1000, 1E-5, 9.80665, 4.4482216152605),
    // base: joule. J, kJ, cal, kcal, Wh, kWh, BTU, ft·lbf
    WORK(1, 1000, 4.184, 4184, 3600, 3.6E6, 1055.05585262, 1.3558179483314004),
    // base: watt. W, kW, hp, PS, kcal/h, BTU/h
    POWER(1, 1000, 745.69987158227022, 735.49875, 4184 / 3600.0, 0.29307107017),
    // base: degree. °, rad, grad, degrees-minutes-seconds (a value in degrees), ′, ″, rev
    ANGLE(1, 180 / Math.PI, 0.9, 1, 1 / 60.0, 1 / 3600.0, 360),
    // base: byte. bit, B, KB, MB, GB, TB, PB (powers of 1024)
    DATA(0.125, 1, 1024, 1048576, 1073741824, 1099511627776.0, 1125899906842624.0),
    // base: kilometer per liter. km/L, L/100km, mpg (US), mpg (UK)
    FUEL(1, 1, 1.609344 / 3.785411784, 1.609344 / 4.54609);

    /**
     * Indexed by unit index. A unit index outside this array throws for every type except TEMP.
     */
    public final double[] factors;

    UnitType(double... factors) {
        this.factors = factors;
    }

    /** The value in unit index of this type, expressed in the base unit. */
    public double toBase(double value, int index) {
        // TEMP never reads its factors; any index other than 1 to 3, including 0, passes the value
        // through as Celsius.
        if (this == TEMP) {
            switch (index) {
                // For example, 212 °F gives (212 - 32) * 5 / 9 = 100 °C.
                case 1: return (value - 32) * 5 / 9;
                case 2: return value - 273.15;
                case 3: return (value - 491.67) * 5 / 9;
                default: return value;
            }
        }
        // L/100km is reciprocal to km/L, so 5 L/100km gives 100 / 5 = 20 km/L; a value of 0 gives
        // Infinity under double division.
        if (this == FUEL && index == 1) {
            return 100 / value;
        }
        // For example, LENGTH index 5 (ft): 3 ft gives 3 * 0.3048 = 0.9144 m.
        return value * factors[index];
    }

    /** The base-unit value expressed in unit index of this type. */
    public double fromBase(double value, int index) {
        if (this == TEMP) {
            switch (index) {
                case 1: return value * 9 / 5 + 32;
                case 2: return value + 273.15;
                case 3: return (value + 273.15) * 9 / 5;
                default: return value;
            }
        }
        // The same reciprocal maps both ways, so 20 km/L gives back 5 L/100km.
        if (this == FUEL && index == 1) {
            return 100 / value;
        }
        // Division undoes toBase: 1609.344 m at index 3 (km) gives 1.609344 km.
        return value / factors[index];
    }

    public double convert(double value, int from, int to) {
        // Equal indexes return the input untouched, which skips the floating-point error a round
        // trip through the base unit could add.
        return from == to ? value : fromBase(toBase(value, from), to);
    }
}
