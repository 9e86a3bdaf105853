/*
 * Forwards a tap on a time history row to HistoryListAdapter.showTimeExpressionMenu. It passes the
 * adapter, the row, its time and date texts and its label, all fixed when the listener was built.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.TimeHistoryTable;

public final class TimeClickListener implements View.OnClickListener {
    public final HistoryListAdapter owner;
    public final String timeText;
    public final String dateText;
    public final String label;
    public final TimeHistoryTable.TimeHistoryRow row;
    public final int kind;

    /**
     * The arguments are stored in the same order that showTimeExpressionMenu takes them: time
     * text, date text, row, then label.
     */
    public TimeClickListener(HistoryListAdapter owner, String timeText, String dateText, TimeHistoryTable.TimeHistoryRow timeHistoryRow, String label, int i){
        this.kind = i;
        this.owner = owner;
        this.timeText= timeText;
        this.dateText= dateText;
        this.row= timeHistoryRow;
        this.label= label;
    }
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        String timeText = this.timeText;
        String dateText = this.dateText;
        HistoryListAdapter historyAdapter = this.owner;
        String label = this.label;
        TimeHistoryTable.TimeHistoryRow timeHistoryRow = this.row;
        // Both branches pass identical arguments, so kind does not change what a tap opens.
        switch (kind) {
            case 0:
                HistoryListAdapter.showTimeExpressionMenu(historyAdapter, timeText, dateText, timeHistoryRow, label);
                return;
            default:
                HistoryListAdapter.showTimeExpressionMenu(historyAdapter, timeText, dateText, timeHistoryRow, label);
                return;
        }
    }
}
