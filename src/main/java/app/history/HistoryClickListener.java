/*
 * Tap handler for a health history row. It captures the adapter, the row and one text at
 * construction and forwards them to HistoryListAdapter.showHealthMenu when the view is clicked.
 * Modes 0, 1 and any other value all make that same call.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.HealthHistoryTable;

public final class HistoryClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryListAdapter adapter;
    public final HealthHistoryTable.HealthHistoryRow row;
    public final String text;

    public HistoryClickListener(HistoryListAdapter historyListAdapter, HealthHistoryTable.HealthHistoryRow healthHistoryRow, String str, int i) {
        this.mode = i;
        this.adapter = historyListAdapter;
        this.row = healthHistoryRow;
        this.text = str;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; the menu is built only from the fields captured at
        // construction.
        switch (this.mode) {
            case 0:
                HistoryListAdapter.showHealthMenu(this.adapter, this.row, this.text);
                return;
            case 1:
                HistoryListAdapter.showHealthMenu(this.adapter, this.row, this.text);
                return;
            default:
                HistoryListAdapter.showHealthMenu(this.adapter, this.row, this.text);
                return;
        }
    }
}
