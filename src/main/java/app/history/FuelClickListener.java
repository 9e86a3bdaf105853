/*
 * Forwards a tap on a fuel history row to HistoryListAdapter.showFuelMenu. It passes the adapter,
 * the row and the text captured at construction, all held in final fields so the instance stays
 * bound to that row.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.FuelHistoryTable;

public final class FuelClickListener implements View.OnClickListener {
    public final HistoryListAdapter owner;
    public final String type;
    public final int kind;
    public final FuelHistoryTable.FuelHistoryRow row;
    public FuelClickListener(HistoryListAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String sendString, int kind){
        this.kind = kind;
        this.owner = adapter;
        this.row= row;
        this.type= sendString;
    }
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        HistoryListAdapter owner = this.owner;
        String str = this.type;
        FuelHistoryTable.FuelHistoryRow row2 = this.row;
        // The three branches are identical, so kind has no effect on the call.
        switch (kind) {
            case 0:
                HistoryListAdapter.showFuelMenu(owner, row2, str);
                return;
            case 1:
                HistoryListAdapter.showFuelMenu(owner, row2, str);
                return;
            default:
                HistoryListAdapter.showFuelMenu(owner, row2, str);
                return;
        }
    }
}
