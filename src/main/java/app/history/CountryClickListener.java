/*
 * Handles clicks on a country row in a chooser list, in two modes picked by kind. Kind 0 hands the
 * tapped country's code back to the choosing activity as its result and closes that activity. Any
 * other kind toggles the country's favourite flag and swaps the star icon. It then rewrites the
 * semicolon-separated favourites list in the default shared preferences and moves the country
 * within the shared ActionHolder country list. Both modes read the item at the holder's current
 * binding adapter position from the adapter's items.
 */
package app.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.ChooseTipCountryActivity;

import java.util.ArrayList;
import java.util.Collections;

import country.ActionHolder;
import country.CountrySelectListener;
import data.ItemComparator;
import model.TipCountry;
import strings.StringUtils;

public final class CountryClickListener implements View.OnClickListener {
    public final int kind;
    public final CountryViewHolder owner;

    public CountryClickListener(CountryViewHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ChooseItemAdapter adapter = this.owner.adapter;
                // The whole branch depends on a selection callback being set; without one, a tap
                // does nothing.
                CountrySelectListener listener = (CountrySelectListener) adapter.selectionCallback;
                if (listener != null) {
                    try {
                        // The position is read when the click happens, not when the row was bound.
                        // Only ArrayIndexOutOfBoundsException is caught and recorded to
                        // Crashlytics; any other exception propagates.
                        TipCountry country = (TipCountry) adapter.items.get(this.owner.getBindingAdapterPosition());
                        CountrySelectListener selectListener = (CountrySelectListener) adapter.selectionCallback;
                        String code = country.code;
                        // The activity comes from the listener's target, cast to the chooser
                        // activity. RESULT_OK with the extra tip_country_code carries the chosen
                        // code back to the caller.
                        Activity activity = (ChooseTipCountryActivity) selectListener.target;
                        Intent intent = new Intent();
                        intent.putExtra("tip_country_code", code);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                return;
            }
            default: {
                ChooseItemAdapter adapter = this.owner.adapter;
                TipCountry country = (TipCountry) adapter.items.get(this.owner.getBindingAdapterPosition());
                boolean favChecked = country.favorite;
                // The flag is flipped first, so every later read of favorite in this branch sees
                // the new value.
                country.favorite = !favChecked;
                boolean favValid = country.favorite;
                int favIconRes = favValid ? R.drawable.ic_setting_favorite : R.drawable.ic_setting_favorite_off;
                this.owner.starView.setImageResource(favIconRes);
                String code = country.code;
                boolean shouldUpdate = country.favorite;
                // Favouriting appends the code to the stored list and reorders the shared list;
                // unfavouriting removes the code from the stored list and re-sorts.
                if (shouldUpdate) {
                    ActionHolder holder = ActionHolder.getInstance();
                    Context ctx2 = adapter.context;
                    // Without a context, the preference is not written, but the in-memory list is
                    // still reordered.
                    if (ctx2 != null) {
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx2);
                        String favoriteList = pref.getString("favorite_tip_country_string_list", "");
                        // A separator is added only when the stored list is non-empty. For
                        // example, "US" plus code "JP" gives "US;JP", while an empty list gives
                        // just "JP".
                        String prefix = favoriteList.length() > 0 ? favoriteList + ";" : favoriteList;
                        String newList = StringUtils.concat(prefix, code);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("favorite_tip_country_string_list", newList);
                        editor.apply();
                    }
                    // favorites are kept right after the first entry
                    TipCountry moved = holder.findCountry(ctx2, code);
                    ((ArrayList) holder.countries).remove(moved);
                    ((ArrayList) holder.countries).add(1, moved);
                } else {
                    ActionHolder holder = ActionHolder.getInstance();
                    Context ctx2 = adapter.context;
                    if (ctx2 != null) {
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx2);
                        String favoriteList = pref.getString("favorite_tip_country_string_list", "");
                        // An empty stored list is left as it is, with nothing written back.
                        if (favoriteList.length() != 0) {
                            String[] parts = favoriteList.split(";");
                            int length = parts.length;
                            String newList = "";
                            int index = 0;
                            // Rebuilds the list without any entry equal to the code. For example,
                            // "US;JP;FR" with code "JP" becomes "US;FR", and the separator is only
                            // placed between kept entries.
                            while (index < length) {
                                String item = parts[index];
                                if (!item.equals(code)) {
                                    boolean is = newList.length() > 0;
                                    if (is) {
                                        newList = newList + ";";
                                    }
                                    newList = StringUtils.concat(newList, item);
                                }
                                index++;
                            }
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("favorite_tip_country_string_list", newList);
                            editor.apply();
                        }
                    }
                    // The country is first moved to the end, then the list is sorted with
                    // ItemComparator mode 4, so its final place depends on that comparator.
                    TipCountry c = holder.findCountry(ctx2, code);
                    ((ArrayList) holder.countries).remove(c);
                    ((ArrayList) holder.countries).add(c);
                    Collections.sort((ArrayList) holder.countries, new ItemComparator(holder, 4));
                }
                // The whole list is redrawn because the country order may have changed, not only
                // this row's star.
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
