package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.R;
import com.bellatia.libjee.utils.PApplication;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import model.GenderType;
import model.SizeEntry;

/**
 * The app's settings, kept in the default shared preferences.
 */
public final class AppSettings {
    public static final String KEY_DECIMAL_PLACES = "setting_decimal_places";
    public static final String KEY_NEW_APP_ADS_NEXT_REQ_TIME = "new_app_ads_next_req_time";
    /** Days until the app prompt is shown again once it was answered. */
    public static final long PROMPT_INTERVAL_MS = 7L * 24 * 60 * 60 * 1000;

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

    public static Locale getSystemLocale() {
        return Locale.getDefault();
    }

    /** Decimal places of shown amounts (setting, default 2). */
    public static int getDecimalPlaces() {
        return Integer.parseInt(prefs(PApplication.instance).getString(KEY_DECIMAL_PLACES, "2"));
    }

    /** The app prompt was answered: ask again after the interval, unless "never" (-1) was chosen. */
    public static void markPromptHandled(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getLong(KEY_NEW_APP_ADS_NEXT_REQ_TIME, 0) != -1) {
            prefs.edit().putLong(KEY_NEW_APP_ADS_NEXT_REQ_TIME, System.currentTimeMillis() + PROMPT_INTERVAL_MS).apply();
        }
    }

    /** Whether the tip screen reopens with its last inputs (setting "restore_last_tip", default on). */
    public static boolean shouldRestoreLastTip(Context context) {
        return prefs(context).getBoolean("restore_last_tip", true);
    }

    /** Whether the user confirmed the "saved to history" message (default no, so it shows each time). */
    public static boolean hasConfirmedStore(Context context) {
        return prefs(context).getBoolean("confirmed_store", false);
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

    /** value with exactly decimals places and grouping, as the history lists show numbers. */
    public static String formatNumber(double value, int decimals) {
        return formatNumber(value, decimals, true);
    }

    /** Size charts read from the size_* arrays, by array name. */
    private static final HashMap<String, ArrayList> sizeTables = new HashMap<>();

    /**
     * The size chart of a gender and entry: one LinkedHashMap (column key -> cell text) per row, all
     * with the key order of the chart's first line. HAT and RING are one chart for every gender.
     */
    public static synchronized ArrayList getSizeTables(GenderType gender, SizeEntry entry) {
        String name = entry == SizeEntry.HAT || entry == SizeEntry.RING
                ? "size_" + entry.name().toLowerCase(Locale.ROOT)
                : "size_" + gender.name().toLowerCase(Locale.ROOT) + "_" + entry.name().toLowerCase(Locale.ROOT);
        ArrayList tables = sizeTables.get(name);
        if (tables == null) {
            Resources res = PApplication.instance.getResources();
            String[] lines = res.getStringArray(res.getIdentifier(name, "array", PApplication.instance.getPackageName()));
            String[] keys = lines[0].split("\\|");
            tables = new ArrayList();
            for (int i = 1; i < lines.length; i++) {
                String[] cells = lines[i].split("\\|");
                LinkedHashMap<String, String> row = new LinkedHashMap<>();
                for (int k = 0; k < keys.length; k++) {
                    row.put(keys[k], cells[k]);
                }
                tables.add(row);
            }
            sizeTables.put(name, tables);
        }
        return tables;
    }

    /** The column key at index in the first row's key order, or null when out of range. */
    public static String getColumnKey(ArrayList tables, int index) {
        int i = 0;
        for (Object key : ((LinkedHashMap) tables.get(0)).keySet()) {
            if (i++ == index) {
                return (String) key;
            }
        }
        return null;
    }

    /** The app's theme colour (setting "theme_color", default the primary colour). */
    public static int getThemeColor(Context context) {
        return prefs(context).getInt("theme_color", ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /** The calculator background colour (setting "calc_background_color", default white). */
    public static int getCalcBackgroundColor(Context context) {
        return prefs(context).getInt("calc_background_color", 0xFFFFFFFF);
    }

    /** The app's number locale, for the input formatters. */
    public static Locale locale = Locale.getDefault();

    /** Whether the app's own keypad edits numbers (setting "custom_keypad", default off). */
    public static boolean isCustomKeypadEnabled(Context context) {
        return prefs(context).getBoolean("custom_keypad", false);
    }

    public static String getDecimalSeparator() {
        return String.valueOf(prefs.NumberSettings.decimalSeparator);
    }

    public static String getGroupingSeparator() {
        return String.valueOf(prefs.NumberSettings.groupingSeparator);
    }

    /** The number in stored text (grouping removed, the app's decimal separator); null, empty or unparsable text gives def. */
    public static double parseDouble(String text, double def) {
        try {
            return Double.parseDouble(text.replace(getGroupingSeparator(), "").replace(getDecimalSeparator(), "."));
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static double parseAmount(String text) {
        return parseDouble(text, 0);
    }

    /** An amount with decimals places; grouped when refine is set. */
    public static String formatAmount(double value, int decimals, boolean refine) {
        return formatNumber(value, decimals, refine);
    }
}
