/*
 * Opens the loan history menu for one row when a view is clicked, passing the owner adapter, the
 * row and its text to HistoryListAdapter.showLoanMenu.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.LoanHistoryTable.LoanHistoryRow;

public final class LoanRowClickListener implements View.OnClickListener {
    
    public final int mode;
    public final HistoryListAdapter owner;
    public final LoanHistoryRow row;
    public final String text;

    public LoanRowClickListener(HistoryListAdapter owner,
                                LoanHistoryRow row, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Mode 0, 1 or any other value makes the same call with the same arguments.
        switch (mode) {
            case 0: HistoryListAdapter.showLoanMenu(owner, row, text); break;
            case 1: HistoryListAdapter.showLoanMenu(owner, row, text); break;
            default: HistoryListAdapter.showLoanMenu(owner, row, text); break;
        }
    }
}
