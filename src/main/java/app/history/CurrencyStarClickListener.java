/*
 * Toggles a currency's favourite mark when its row star is tapped. The holder gives the position,
 * the adapter's items give the CurrencyItem, and the change is saved through AppSettings and shown
 * on the star at once.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.R;

import settings.AppSettings;
import fragment.CurrencyItem;

/**
 * Kind 7: the star of a currency list row toggles that currency's favorite.
 */
public final class CurrencyStarClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The constructor takes the target before the kind, the reverse of the field order.
     */
    public CurrencyStarClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 7: {
                CurrencyListViewHolder holder = (CurrencyListViewHolder) target;
                int position = holder.getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, met when the holder is not bound to an adapter
                // position, so such a tap is ignored.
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
                // The adapter is told only after the item, the icon and the stored favourites all
                // agree.
                adapter.applyFavorites(false);
                break;
            }
        }
    }
}
