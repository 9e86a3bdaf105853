package settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The app's settings, kept in the default shared preferences.
 */
public final class AppSettings {
    private AppSettings() {
    }

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** True once a purchase of "remove ads" was confirmed. */
    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean("is_premium", false);
    }

    public static void setPremium(Context context, boolean premium) {
        prefs(context).edit().putBoolean("is_premium", premium).apply();
    }

    /** Whether the tip screen reopens with its last inputs (setting "restore_last_tip", default on). */
    public static boolean shouldRestoreLastTip(Context context) {
        return prefs(context).getBoolean("restore_last_tip", true);
    }

    /** Whether the user confirmed the "saved to history" message (default no, so it shows each time). */
    public static boolean hasConfirmedStore(Context context) {
        return prefs(context).getBoolean("confirmed_store", false);
    }

    /** Decimal places of the results. */
    public static int getDecimalPlaces() {
        return 2;
    }

    /** The app's locale: the first of the configuration's locales. */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /** value rounded half up to exactly decimals places, with grouping when grouping is set. */
    public static String formatNumber(double value, int decimals, boolean grouping) {
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(grouping);
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** An amount with the app's decimal places and grouping. */
    public static String formatCurrency(double value) {
        return formatNumber(value, getDecimalPlaces(), true);
    }

    /** The shortest plain number, readable by Double.parseDouble: 110.0 -> "110", 17.5 -> "17.5". */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.##########", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** value with the given decimal places, no grouping. */
    public static String formatNumberDigits(double value, int digits) {
        return formatNumber(value, digits, false);
    }

    /** The app's theme colour (setting "theme_color", default the primary colour). */
    public static int getThemeColor(Context context) {
        return prefs(context).getInt("theme_color", ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /** The calculator background colour (setting "calc_background_color", default white). */
    public static int getCalcBackgroundColor(Context context) {
        return prefs(context).getInt("calc_background_color", 0xFFFFFFFF);
    }
}
