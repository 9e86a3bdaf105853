/*
 * Forwards a long press on a fuel history row to HistoryListAdapter.showFuelMenu. It passes the
 * adapter, row and text fixed in the constructor, so one instance always opens the menu for the
 * same row.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.FuelHistoryTable;

public final class FuelLongClickListener implements View.OnLongClickListener {
    public final HistoryListAdapter owner;
    public final String type;
    public final int kind;
    public final FuelHistoryTable.FuelHistoryRow row;
    public FuelLongClickListener(HistoryListAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String sendString, int kind){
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
        FuelHistoryTable.FuelHistoryRow row2 = this.row;
        // Every branch returns true, so the long press counts as consumed and no click follows;
        // kind does not alter the call.
        switch (kind) {
            case 0:
                HistoryListAdapter.showFuelMenu(owner, row2, str);
                return true;
            case 1:
                HistoryListAdapter.showFuelMenu(owner, row2, str);
                return true;
            default:
                HistoryListAdapter.showFuelMenu(owner, row2, str);
                return true;
        }
    }
}
