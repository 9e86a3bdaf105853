/*
 * Tap handler for one header view of the size table: it keeps the adapter and the view's position,
 * and a tap forwards both to SizeTableAdapter.showCountryTooltip.
 */
package app.history;

import android.view.View;

public final class SizeHeaderClickListener implements View.OnClickListener {
    public final SizeTableAdapter owner;
    public final int position;

    public SizeHeaderClickListener(SizeTableAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The tooltip receives position + 1. For example, the view at position 2 asks for tooltip
        // 3.
        SizeTableAdapter.showCountryTooltip(owner, view, position + 1);
    }
}
