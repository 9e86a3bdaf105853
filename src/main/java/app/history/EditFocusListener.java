/*
 * Records which field of a shopping detail row gained focus in the adapter's focusFieldType: kind
 * 0 sets 1, kind 1 sets 3, and any other kind sets 2.
 */
package app.history;

import android.view.View;

public final class EditFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final ShoppingDetailAdapter host;

    /**
     * The index argument is not stored anywhere.
     */
    public EditFocusListener(ShoppingDetailAdapter host, int index, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch(this.kind) {
            case 0: {
                if (hasFocus) {
                    this.host.focusFieldType = 1;
                }
                return;
            }
            case 1: {
                if (hasFocus) {
                    this.host.focusFieldType = 3;
                }
                return;
            }
            default: {
                if (hasFocus) {
                    this.host.focusFieldType = 2;
                }
                return;
            }
        }
    }
}
