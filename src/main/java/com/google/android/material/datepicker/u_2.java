package com.google.android.material.datepicker;

import android.view.View;

import com.bellatia.calc.tip.R;

import app.history.CurrencyListAdapter;
import app.history.CurrencyViewHolder2;
import settings.AppSettings;
import fragment.CurrencyItem;

/**
 * Click listener of the app merged into this package. Kind 7: the star of a currency list row
 * toggles that currency's favorite.
 */
public final class u_2 implements View.OnClickListener {
    public final int a;
    public final Object b;

    public u_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void onClick(View v) {
        switch (a) {
            case 7: {
                CurrencyViewHolder2 holder = (CurrencyViewHolder2) b;
                int position = holder.getBindingAdapterPosition();
                if (position == -1) {
                    return;
                }
                CurrencyListAdapter adapter = holder.adapter;
                CurrencyItem item = adapter.items.get(position);
                item.favorite = !item.favorite;
                holder.starImage.setImageResource(item.favorite ? R.drawable.ic_setting_favorite : R.drawable.ic_setting_favorite_off);
                if (item.favorite) {
                    AppSettings.addFavorite(adapter.context, item.code);
                } else {
                    AppSettings.removeFavorite(adapter.context, item.code);
                }
                adapter.applyFavorites(false);
                break;
            }
        }
    }
}
