package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import common.ScreenUtils;
import java.math.RoundingMode;

public class AppSettings {
    /** Saved favorite currency codes in the order they were starred, e.g. "USD;EUR". */
    public static final String KEY_FAVORITE_CURRENCIES = "favorite_currency_string_list";
    public static final String KEY_FAVORITE_SORT_TYPE = "favorite_currency_sort_type";

    /** Units of each currency per 1 US dollar, filled from the currency table. */
    private static final HashMap<String, Double> rates = new HashMap<>();

    public static void putRate(String code, double rate) {
        rates.put(code, rate);
    }

    /** Units of the currency per 1 US dollar; 0 for an unknown code. */
    public static double getRate(String code) {
        Double rate = rates.get(code);
        return rate == null ? 0.0 : rate;
    }

    /**
     * The flag placeholder of the country a currency code starts with ("USD" -> tflag_us), or -1
     * when there is none.
     */
    public static int getFlagResId(String code) {
        return ScreenUtils.getResourceId(R.drawable.class, "tflag_" + code.substring(0, 2).toLowerCase(Locale.ROOT));
    }

    public static int getDecimalPlaces(Context context) {
        return settings.AppSettings.getDecimalPlaces();
    }

    /** The number written in text, with the locale's grouping and decimal separator. */
    public static String formatNumber(String number) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(20);
        return format.format(new BigDecimal(number));
    }

    /**
     * The value rounded to decimalPlaces with grouping ("3,000.00"); trimZeros drops trailing zeros
     * of the fraction.
     */
    public static String formatDecimal(double value, int decimalPlaces, boolean trimZeros) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(decimalPlaces);
        format.setMinimumFractionDigits(trimZeros ? 0 : decimalPlaces);
        return format.format(value);
    }

    public static ArrayList<String> getFavorites(Context context) {
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_FAVORITE_CURRENCIES, "");
        ArrayList<String> favorites = new ArrayList<>();
        if (saved.length() > 0) {
            favorites.addAll(Arrays.asList(saved.split(";")));
        }
        return favorites;
    }

    public static void addFavorite(Context context, String code) {
        ArrayList<String> favorites = getFavorites(context);
        if (!favorites.contains(code)) {
            favorites.add(code);
            saveFavorites(context, favorites);
        }
    }

    public static void removeFavorite(Context context, String code) {
        ArrayList<String> favorites = getFavorites(context);
        if (favorites.remove(code)) {
            saveFavorites(context, favorites);
        }
    }

    private static void saveFavorites(Context context, ArrayList<String> favorites) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_FAVORITE_CURRENCIES, String.join(";", favorites)).apply();
    }

    /** 0 orders the chooser's currencies by code, 1 by name (favorites first either way). */
    public static int getFavoriteSortType(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(KEY_FAVORITE_SORT_TYPE, 0);
    }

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
