/*
 * Handles taps on one currency row. Mode 0 sends the row's currency code back to the choosing
 * activity as an OK result under the extra "currency_code" and closes that activity. Any other
 * mode flips the row's favorite flag, swaps the star icon and stores the change in app settings,
 * then re-sorts the adapter's whole list and redraws it. In both modes the row is looked up in the
 * adapter's items at the holder's current binding position, so a rebound holder always acts on its
 * current row.
 */
package app.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.CurrencyChooseActivity;

import java.util.Collections;

import callbacks.CurrencyChooserCallback;
import settings.AppSettings;
import fragment.CurrencyItem;
import sorting.CurrencyComparator;

public final class CurrencyItemClickListener implements View.OnClickListener {
    // 0: choose the currency, 1: toggle its favorite star
    public final int mode;
    public final CurrencyViewHolder owner;

    public CurrencyItemClickListener(CurrencyViewHolder currencyViewHolder, int i) {
        this.mode = i;
        this.owner = currencyViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ChooseItemAdapter adapter = this.owner.adapter;
                // Without a selection callback a tap does nothing, since the callback is what
                // carries the activity to finish.
                if ((CurrencyChooserCallback) adapter.selectionCallback != null) {
                    try {
                        CurrencyItem item = (CurrencyItem) adapter.items.get(this.owner.getBindingAdapterPosition());
                        CurrencyChooserCallback callback = (CurrencyChooserCallback) adapter.selectionCallback;
                        String code = item.code;
                        Intent intent = new Intent();
                        intent.putExtra("currency_code", code);
                        ((CurrencyChooseActivity) callback.activity).setResult(Activity.RESULT_OK, intent);
                        ((CurrencyChooseActivity) callback.activity).finish();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                return;
            }
            default: {
                ChooseItemAdapter adapter = this.owner.adapter;
                CurrencyItem item = (CurrencyItem) adapter.items.get(this.owner.getBindingAdapterPosition());
                // `^=` flips the stored flag in place, and the new value picks the icon: false
                // becomes true and shows the filled star.
                int resId = (item.favorite ^= true) ? R.drawable.ic_setting_favorite : R.drawable.ic_setting_favorite_off;
                this.owner.starImageView.setImageResource(resId);
                boolean favorite = item.favorite;
                String code = item.code;
                if (favorite) {
                    AppSettings.addFavorite(adapter.context, code);
                } else {
                    AppSettings.removeFavorite(adapter.context, code);
                }
                // Sort type 1 sorts with comparator 5 and any other value with comparator 4.
                // Sorting runs after the settings write, and the whole list is redrawn because the
                // toggled row may move anywhere.
                int sortType = AppSettings.getFavoriteSortType(adapter.context);
                Collections.sort(adapter.items, sortType == 1 ? new CurrencyComparator(5) : new CurrencyComparator(4));
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
