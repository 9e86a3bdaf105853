/*
 * Long-press handler for a tip history row. It forwards the adapter, row and text captured at
 * construction to HistoryListAdapter.showTipMenu, whatever the mode value.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.TipHistoryTable;

public final class HistoryLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final HistoryListAdapter adapter;
    public final TipHistoryTable.TipHistoryRow row;
    public final String text;

    public HistoryLongClickListener(HistoryListAdapter historyListAdapter, TipHistoryTable.TipHistoryRow tipHistoryRow, String str, int i) {
        this.mode = i;
        this.adapter = historyListAdapter;
        this.row = tipHistoryRow;
        this.text = str;
    }

    @Override
    public final boolean onLongClick(View view) {
        // All branches return true, so the long press is consumed and no plain click follows; the
        // pressed view plays no part.
        switch (this.mode) {
            case 0:
                HistoryListAdapter.showTipMenu(this.adapter, this.row, this.text);
                return true;
            case 1:
                HistoryListAdapter.showTipMenu(this.adapter, this.row, this.text);
                return true;
            default:
                HistoryListAdapter.showTipMenu(this.adapter, this.row, this.text);
                return true;
        }
    }
}
