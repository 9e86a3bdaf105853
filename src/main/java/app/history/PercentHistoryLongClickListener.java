/*
 * Long-press handler that opens the percent-history menu through
 * HistoryListAdapter.showPercentMenu. Whatever type holds, the same call runs and true is
 * returned, so the long press counts as handled and no ordinary click follows it.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.PercentHistoryTable;

public final class PercentHistoryLongClickListener implements View.OnLongClickListener {

    public final int type;
    public final HistoryListAdapter adapter;
    public final PercentHistoryTable.PercentHistoryRow row;
    public final String text;

    /**
     * The stored adapter, row and text are passed unchanged to showPercentMenu on every long
     * press.
     */
    public PercentHistoryLongClickListener(HistoryListAdapter historyAdapter, PercentHistoryTable.PercentHistoryRow percentHistoryRow, String text, int type) {
        this.type = type;
        this.adapter = historyAdapter;
        this.row = percentHistoryRow;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.type) {
            case 0:
                HistoryListAdapter.showPercentMenu(this.adapter, this.row, this.text);
                return true;
            case 1:
                HistoryListAdapter.showPercentMenu(this.adapter, this.row, this.text);
                return true;

            default:
                HistoryListAdapter.showPercentMenu(this.adapter, this.row, this.text);
                return true;
        }
    }
}
