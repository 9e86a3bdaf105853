package settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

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

    public static final String KEY_THEME_COLOR = "setting_theme_color";
    public static final String KEY_CALC_BG_COLOR = "setting_calc_bg_color";

    public static int getThemeColor(Context context) {
        return prefs(context).getInt(KEY_THEME_COLOR, 0xFF00897B);
    }

    public static int getCalcBackgroundColor(Context context) {
        return prefs(context).getInt(KEY_CALC_BG_COLOR, 0xFFFFFFFF);
    }
}
