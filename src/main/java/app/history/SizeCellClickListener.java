/*
 * Each cell gets its own listener holding its row, its zero-based column and the selected flag; a
 * tap forwards these to SizeTableAdapter.saveSelection, which does the work.
 */
package app.history;

import android.view.View;

/**
 * Tap handler for one cell of the size table.
 */
public final class SizeCellClickListener implements View.OnClickListener {
    /**
     * Passed unchanged as the third argument of saveSelection.
     */
    public final boolean selected;
    public final SizeTableAdapter adapter;
    public final int row;
    public final int column;

    public SizeCellClickListener(SizeTableAdapter adapter, boolean selected, int row, int column) {
        this.adapter = adapter;
        this.selected = selected;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void onClick(View view) {
        // Columns are passed one-based, which leaves 0 for the row-level call made by
        // SizeRowLongClickListener.
        SizeTableAdapter.saveSelection(this.adapter, view, this.selected, this.row, this.column + 1);
    }
}
