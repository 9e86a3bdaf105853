/*
 * Forwards a long press on a salary history row to HistoryListAdapter.showSalaryMenu. It passes
 * the adapter, row and text fixed at construction, so each instance always opens the menu for the
 * same row.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.SalaryHistoryTable;

public final class SalaryLongClickListener implements View.OnLongClickListener {
    public final HistoryListAdapter owner;
    public final String type;
    public final int kind;
    public final SalaryHistoryTable.SalaryHistoryRow row;
    public SalaryLongClickListener(HistoryListAdapter adapter, SalaryHistoryTable.SalaryHistoryRow row, String sendString, int kind){
        this.kind = kind;
        this.owner = adapter;
        this.row= row;
        this.type= sendString;
    }
    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        HistoryListAdapter owner = this.owner;
        String str = this.type;
        SalaryHistoryTable.SalaryHistoryRow salaryHistoryTable$SalaryHistoryRow = this.row;
        // Each branch returns true to mark the long press as consumed, which keeps a normal click
        // from firing; kind does not change the call.
        switch (kind) {
            case 0:
                HistoryListAdapter.showSalaryMenu(owner, salaryHistoryTable$SalaryHistoryRow, str);
                return true;
            case 1:
                HistoryListAdapter.showSalaryMenu(owner, salaryHistoryTable$SalaryHistoryRow, str);
                return true;
            default:
                HistoryListAdapter.showSalaryMenu(owner, salaryHistoryTable$SalaryHistoryRow, str);
                return true;
        }
    }
}
