/*
 * Forwards a long press on a time history row to HistoryListAdapter.showTimeExpressionMenu. It
 * passes the adapter, row, time text, date text and label captured in the constructor, so each
 * instance always targets the same entry.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.TimeHistoryTable;

public final class TimeLongClickListener implements View.OnLongClickListener {
    public final HistoryListAdapter owner;
    public final String timeText;
    public final String dateText;
    public final String label;
    public final TimeHistoryTable.TimeHistoryRow row;
    public final int kind;

    public TimeLongClickListener(HistoryListAdapter owner, String timeText, String dateText, TimeHistoryTable.TimeHistoryRow timeHistoryRow, String label, int i){
        this.kind = i;
        this.owner = owner;
        this.timeText= timeText;
        this.dateText= dateText;
        this.row= timeHistoryRow;
        this.label= label;
    }
    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        String timeText = this.timeText;
        String dateText = this.dateText;
        HistoryListAdapter historyAdapter = this.owner;
        String label = this.label;
        TimeHistoryTable.TimeHistoryRow timeHistoryRow = this.row;
        // Both branches make the same call and return true, which marks the long press as consumed
        // so no click fires after it; kind has no effect.
        switch (kind) {
            case 0:
                HistoryListAdapter.showTimeExpressionMenu(historyAdapter, timeText, dateText, timeHistoryRow, label);
                return true;
            default:
                HistoryListAdapter.showTimeExpressionMenu(historyAdapter, timeText, dateText, timeHistoryRow, label);
                return true;
        }
    }
}
