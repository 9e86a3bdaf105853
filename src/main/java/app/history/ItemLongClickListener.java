/*
 * Long-pressing a currency item opens the adapter's currency options for that item; returning true
 * consumes the press, so no ordinary click follows.
 */
package app.history;

import android.view.View;

import fragment.CurrencyItem;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final CurrencyItem item;
    public final CurrencyListAdapter owner;

    public ItemLongClickListener(CurrencyListAdapter currencyListAdapter, CurrencyItem currencyItem) {
        this.owner = currencyListAdapter;
        this.item = currencyItem;
    }

    @Override
    public final boolean onLongClick(View v) {
        CurrencyListAdapter.showCurrencyOptions(this.owner, this.item);
        return true;
    }
}
