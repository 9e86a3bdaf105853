/*
 * Forwards a long press on a discount history row to HistoryListAdapter.showDiscountMenu. It
 * passes the adapter, row and text fixed when the listener was built, so each instance stays bound
 * to one row.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.DiscountHistoryTable;

public final class DiscountLongClickListener implements View.OnLongClickListener {
    public final HistoryListAdapter owner;
    public final String type;
    public final int kind;
    public final DiscountHistoryTable.DiscountHistoryRow row;
    public DiscountLongClickListener(HistoryListAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row, String sendString, int kind){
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
        DiscountHistoryTable.DiscountHistoryRow row2 = this.row;
        // Each branch makes the same call and returns true, which marks the long press as consumed
        // so the view does not also fire a click; kind changes nothing.
        switch (kind) {
            case 0:
                HistoryListAdapter.showDiscountMenu(owner, row2, str);
                return true;
            case 1:
                HistoryListAdapter.showDiscountMenu(owner, row2, str);
                return true;
            default:
                HistoryListAdapter.showDiscountMenu(owner, row2, str);
                return true;
        }
    }
}
