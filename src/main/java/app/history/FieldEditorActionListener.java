/*
 * Watches the keyboard action of one ShoppingDetailAdapter row's field and asks the owner's host
 * fragment, when present, to move focus onward.
 */
package app.history;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class FieldEditorActionListener implements TextView.OnEditorActionListener {

    public final ShoppingDetailAdapter owner;
    public final int position;

    public FieldEditorActionListener(ShoppingDetailAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // "next" on the last row moves the focus on
        if (actionId == EditorInfo.IME_ACTION_NEXT && position == owner.itemCount - 1) {
            if (owner.table != null) { owner.table.focusNext(); }
        }
        // With five rows only position 4 qualifies; returning false in every case lets the
        // TextView still run its own handling of the action.
        return false;
    }
}
