/*
 * Forwards a tap on a salary history row to HistoryListAdapter.showSalaryMenu. It passes the
 * owning adapter, the row and the text captured when the listener was created. The final fields
 * mean each instance stays tied to one row and one text.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.SalaryHistoryTable;

public final class SalaryClickListener implements View.OnClickListener {
    public final HistoryListAdapter owner;
    public final String type;
    public final int kind;
    public final SalaryHistoryTable.SalaryHistoryRow row;
    public SalaryClickListener(HistoryListAdapter adapter, SalaryHistoryTable.SalaryHistoryRow salaryHistoryRow, String sendString, int kind){
        this.kind = kind;
        this.owner = adapter;
        this.row= salaryHistoryRow;
        this.type= sendString;
    }
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        HistoryListAdapter owner = this.owner;
        String str = this.type;
        SalaryHistoryTable.SalaryHistoryRow salaryHistoryTable$SalaryHistoryRow = this.row;
        // All three branches pass the same arguments to the same method, so the value of kind
        // never changes the result.
        switch (kind) {
            case 0:
                HistoryListAdapter.showSalaryMenu(owner, salaryHistoryTable$SalaryHistoryRow, str);
                return;
            case 1:
                HistoryListAdapter.showSalaryMenu(owner, salaryHistoryTable$SalaryHistoryRow, str);
                return;
            default:
                HistoryListAdapter.showSalaryMenu(owner, salaryHistoryTable$SalaryHistoryRow, str);
                return;
        }
    }
}
