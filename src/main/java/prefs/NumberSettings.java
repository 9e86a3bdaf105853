package prefs;

import java.text.DecimalFormatSymbols;

/**
 * Number settings of the locale.
 */
public final class NumberSettings {
    /** The locale's decimal separator. */
    public static char decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
    /** The locale's grouping separator. */
    public static char groupingSeparator = DecimalFormatSymbols.getInstance().getGroupingSeparator();
}
