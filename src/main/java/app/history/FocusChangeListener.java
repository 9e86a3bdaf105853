/*
 * Tracks which field of a unit-price row has focus. When a field gains focus, its code is recorded
 * in the adapter's focusField: mode 0 stores 1, mode 1 stores 3, and any other mode stores 2. The
 * delete button becomes INVISIBLE rather than GONE, so the row keeps its layout space.
 */
package app.history;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int mode;
    public final UnitPriceViewHolder owner;

    public FocusChangeListener(UnitPriceViewHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // the delete button is shown only while one of the row's fields has focus
        switch (this.mode) {
            case 0: {
                // Losing focus leaves focusField as it was, so it keeps the code of the last field
                // that gained focus.
                if (hasFocus) {
                    this.owner.adapter.focusField = 1;
                }
                int visibility = hasFocus ? View.VISIBLE : View.INVISIBLE;
                this.owner.deleteButton.setVisibility(visibility);
                return;
            }
            case 1: {
                if (hasFocus) {
                    this.owner.adapter.focusField = 3;
                }
                int visibility = hasFocus ? View.VISIBLE : View.INVISIBLE;
                this.owner.deleteButton.setVisibility(visibility);
                return;
            }
            default: {
                if (hasFocus) {
                    this.owner.adapter.focusField = 2;
                }
                int visibility = hasFocus ? View.VISIBLE : View.INVISIBLE;
                this.owner.deleteButton.setVisibility(visibility);
                return;
            }
        }
    }
}
