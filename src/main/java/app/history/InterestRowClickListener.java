/*
 * Handles a tap on an interest history row by opening HistoryListAdapter.showInterestMenu with the
 * stored adapter, row and text.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.InterestHistoryTable;

public final class InterestRowClickListener implements View.OnClickListener {
    public final int kind;
    public final HistoryListAdapter owner;
    public final InterestHistoryTable.InterestHistoryRow row;
    public final String text;

    /**
     * Arguments are stored as given; text reaches the menu unchanged.
     */
    public InterestRowClickListener(HistoryListAdapter owner, InterestHistoryTable.InterestHistoryRow row, String text, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Every kind, including values outside 0 to 2 through the default label, takes the same
        // path, so kind does not change behaviour.
        switch (this.kind) {
            default:
            case 0: {
                HistoryListAdapter.showInterestMenu(this.owner, this.row, this.text);
                return;
            }
            case 1: {
                HistoryListAdapter.showInterestMenu(this.owner, this.row, this.text);
                return;
            }
            case 2: {
                HistoryListAdapter.showInterestMenu(this.owner, this.row, this.text);
                return;
            }
        }
    }
}
