package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.PercentHistoryTable$PercentHistoryRow;

/**
 * Long-press handler for a percent history entry. It always consumes the press.
 */
public final class PercentHistoryLongClickListener implements View.OnLongClickListener {

    public final int type;
    public final HistoryAdapter adapter;
    public final PercentHistoryTable$PercentHistoryRow row;
    public final String text;

    public PercentHistoryLongClickListener(HistoryAdapter historyAdapter, PercentHistoryTable$PercentHistoryRow percentHistoryRow, String text, int type) {
        this.type = type;
        this.adapter = historyAdapter;
        this.row = percentHistoryRow;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.type) {
            case 0:
                HistoryAdapter.showPercentMenu(this.adapter, this.row, this.text);
                return true;
            case 1:
                HistoryAdapter.showPercentMenu(this.adapter, this.row, this.text);
                return true;

            default:
                HistoryAdapter.showPercentMenu(this.adapter, this.row, this.text);
                return true;
        }
    }
}
