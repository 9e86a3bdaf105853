/*
 * Builds the tip guide's country list once and keeps it in a lazily created singleton. init reads
 * the array of CODE|tipType entries, names each country in the app's locale, marks and places the
 * favorites from the preference string, then sorts with ItemComparator kind 4. findCountry calls
 * init first, so lookups work without a separate init call.
 */
package country;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import data.ItemComparator;
import model.TipCountry;
import settings.AppSettings;

/**
 * The tip guide's country list, shipped as the array tip_country_array ("CODE|tipType"): "none"
 * first, then the favorites of favorite_tip_country_string_list, then the others by name.
 */
public final class ActionHolder {
    public static ActionHolder instance;

    public ArrayList<TipCountry> countries;

    public static synchronized ActionHolder getInstance() {
        if (instance == null) {
            instance = new ActionHolder();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first call loads. While countries is set, later changes to the locale or the
        // favorites do not reach the list.
        if (countries != null) {
            return;
        }
        Locale locale = AppSettings.getLocale(context);
        ArrayList<TipCountry> list = new ArrayList<>();
        list.add(new TipCountry("none", context.getString(R.string.tip_country_none), 1));
        ArrayList<TipCountry> others = new ArrayList<>();
        for (String item : context.getResources().getStringArray(R.array.tip_country_array)) {
            // Each entry must have a code and an integer after the bar; otherwise indexing or
            // parseInt throws.
            String[] parts = item.split("\\|");
            // A Locale with only a country code gives that country's display name in the app's
            // locale.
            others.add(new TipCountry(parts[0], new Locale("", parts[0]).getDisplayCountry(locale),
                    Integer.parseInt(parts[1])));
        }
        String favorites = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("favorite_tip_country_string_list", "");
        // Favorites are added in the order of the preference string. The favorite check skips a
        // code listed twice, and unknown codes match nothing.
        for (String code : favorites.split(";")) {
            for (TipCountry country : others) {
                if (country.code.equals(code) && !country.favorite) {
                    country.favorite = true;
                    list.add(country);
                }
            }
        }
        for (TipCountry country : others) {
            if (!country.favorite) {
                list.add(country);
            }
        }
        // Collections.sort is stable and the comparator returns 0 among favorites, so favorites
        // keep their preference order while the others are ordered by name.
        Collections.sort(list, new ItemComparator(this, 4));
        countries = list;
    }

    /** The country with this code, or null. */
    public TipCountry findCountry(Context context, String code) {
        init(context);
        for (TipCountry country : countries) {
            if (country.code.equals(code)) {
                return country;
            }
        }
        return null;
    }
}
