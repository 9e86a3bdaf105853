/*
 * Tap handler for a whole size table row: it keeps the adapter, the isBand flag and the row
 * position, and a tap passes them to SizeTableAdapter.saveSelection with column 0.
 */
package app.history;

import android.view.View;

public final class SizeRowClickListener implements View.OnClickListener {
    public final SizeTableAdapter owner;
    public final boolean isBand;
    public final int position;

    public SizeRowClickListener(SizeTableAdapter owner, boolean isBand, int position) {
        this.owner = owner;
        this.isBand = isBand;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position is passed unchanged, unlike SizeHeaderClickListener, which adds one. The
        // trailing 0 is always fixed.
        SizeTableAdapter.saveSelection(owner, view, isBand, position, 0);
    }
}
