/*
 * Long-press handler for a loan history row that opens the adapter's loan menu for that row and
 * its name. Every mode value runs the same call, so the mode given at construction does not change
 * the behavior. Each branch returns true to consume the long press.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.LoanHistoryTable;

public final class LoanHistoryLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final HistoryListAdapter owner;
    public final String name;
    public final LoanHistoryTable.LoanHistoryRow row;

    public LoanHistoryLongClickListener(HistoryListAdapter historyListAdapter, LoanHistoryTable.LoanHistoryRow loanHistoryRow, String str, int i) {
        this.mode = i;
        this.owner = historyListAdapter;
        this.row = loanHistoryRow;
        this.name = str;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                HistoryListAdapter.showLoanMenu(this.owner, this.row, this.name);
                return true;
            case 1:
                HistoryListAdapter.showLoanMenu(this.owner, this.row, this.name);
                return true;
            default:
                HistoryListAdapter.showLoanMenu(this.owner, this.row, this.name);
                return true;
        }
    }
}
