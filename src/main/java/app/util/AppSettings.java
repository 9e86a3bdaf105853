package app.util;

import android.content.Context;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * Settings and number formatting used by the converter tables.
 */
public final class AppSettings {

    public static int getThemeColor(Context context) {
        return settings.AppSettings.getThemeColor(context);
    }

    /** The user's decimal places setting, read through the application context. */
    public static int getNumberFormat() {
        return settings.AppSettings.getDecimalPlaces();
    }

    /** The amount rounded half up to the given decimal places, with grouping when asked. */
    public static String formatAmount(double value, int decimals, boolean grouping) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setGroupingUsed(grouping);
        return format.format(value);
    }
}
