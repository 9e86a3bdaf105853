package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import com.bellatia.libjee.utils.PApplication;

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
}
