/*
 * Lets the keyboard's Next action append a new row when it comes from the last unit-price row. It
 * returns false, so the editor's default Next handling still runs after any row is added.
 */
package app.history;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import fragment.UnitPriceDetailFragment;
import fragment.UnitPriceDetailHost;

public final class ItemEditorActionListener implements TextView.OnEditorActionListener {
    public final UnitPriceViewHolder holder;

    public ItemEditorActionListener(UnitPriceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            UnitPriceViewHolder holder = this.holder;
            // Compares with count - 1 from the adapter's own item count, so with 4 rows only
            // position 3 adds an item.
            if (holder.getBindingAdapterPosition() == holder.adapter.count - 1) {
                // last item
                UnitPriceDetailHost listener = holder.adapter.listener;
                if (listener != null) {
                    ((UnitPriceDetailFragment) listener.fragment).addItem();
                }
            }
        }

        return false;
    }
}
