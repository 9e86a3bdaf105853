/*
 * Click handler that opens the percent-history menu through HistoryListAdapter.showPercentMenu.
 * Every type value, including ones other than 0 and 1, leads to the same call with the stored
 * adapter, row and text.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.PercentHistoryTable;

public final class PercentHistoryClickListener implements View.OnClickListener {

    public final int type;
    public final HistoryListAdapter adapter;
    public final PercentHistoryTable.PercentHistoryRow row;
    public final String text;

    /**
     * The adapter, row and text are kept as given and passed unchanged to showPercentMenu on each
     * click.
     */
    public PercentHistoryClickListener(HistoryListAdapter historyFragment, PercentHistoryTable.PercentHistoryRow percentHistoryRow, String text, int type) {
        this.type = type;
        this.adapter = historyFragment;
        this.row = percentHistoryRow;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                HistoryListAdapter.showPercentMenu(this.adapter, this.row, this.text);
                return;
            case 1:
                HistoryListAdapter.showPercentMenu(this.adapter, this.row, this.text);
                return;

            default:
                HistoryListAdapter.showPercentMenu(this.adapter, this.row, this.text);
                return;
        }
    }
}
