/*
 * Long-press handler for a whole size table row: it keeps the adapter and the row, and a long
 * press forwards both to SizeTableAdapter.showMemoMenu.
 */
package app.history;

import android.view.View;

public final class SizeRowLongClickListener implements View.OnLongClickListener {
    public final int row;
    public final SizeTableAdapter adapter;

    public SizeRowLongClickListener(SizeTableAdapter adapter, int row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Long-pressing a row opens the memo menu with column 0. Returning true consumes the
        // press.
        SizeTableAdapter.showMemoMenu(this.adapter, view, this.row, 0);
        return true;
    }
}
