/*
 * Handles a long press on a calc history row by passing the stored name, value, row and note to
 * HistoryListAdapter.showCalcExpressionMenu.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.CalcHistoryTable;

public final class CalcHistoryLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final HistoryListAdapter owner;
    public final String name;
    public final String value;
    public final CalcHistoryTable.CalcHistoryRow row;
    public final String note;

    /**
     * Every argument is stored as given with no null check, so null values reach the menu call
     * unchanged.
     */
    public CalcHistoryLongClickListener(HistoryListAdapter owner, String name, String value, CalcHistoryTable.CalcHistoryRow row, String note, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.name = name;
        this.value = value;
        this.row = row;
        this.note = note;
    }

    @Override
    public boolean onLongClick(View v) {
        // Both branches make the identical call, so kind has no effect on behaviour here.
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        switch (kind) {
            case 0: {
                String name = this.name;
                String value = this.value;
                HistoryListAdapter adapter = this.owner;
                CalcHistoryTable.CalcHistoryRow row = this.row;
                String note = this.note;
                HistoryListAdapter.showCalcExpressionMenu(adapter, name, value, row, note);
                return true;
            }
            default: {
                String name = this.name;
                String value = this.value;
                HistoryListAdapter adapter = this.owner;
                CalcHistoryTable.CalcHistoryRow row = this.row;
                String note = this.note;
                HistoryListAdapter.showCalcExpressionMenu(adapter, name, value, row, note);
                return true;
            }
        }
    }
}
