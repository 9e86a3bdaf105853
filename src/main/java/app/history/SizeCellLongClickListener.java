/*
 * Keeps one cell's row and zero-based column, and a long press hands them to
 * SizeTableAdapter.showMemoMenu. For example, the cell in column 2 asks for column 3, while a long
 * press on a whole row asks for column 0.
 */
package app.history;

import android.view.View;

/**
 * Long-press handler for one size table cell.
 */
public final class SizeCellLongClickListener implements View.OnLongClickListener {
    public final int row;
    public final int column;
    public final SizeTableAdapter adapter;

    public SizeCellLongClickListener(SizeTableAdapter adapter, int row, int column) {
        this.adapter = adapter;
        this.row = row;
        this.column = column;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The column is shifted to one-based, matching SizeCellClickListener. Returning true
        // consumes the press.
        SizeTableAdapter.showMemoMenu(this.adapter, view, this.row, this.column + 1);
        return true;
    }
}
