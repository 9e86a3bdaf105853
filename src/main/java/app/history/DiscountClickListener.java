/*
 * Forwards a tap on a discount history row to HistoryListAdapter.showDiscountMenu. It passes the
 * adapter, the row and the text captured at construction. All four fields are final and set in the
 * constructor, so each instance stays bound to one row and one text.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.DiscountHistoryTable;

public final class DiscountClickListener implements View.OnClickListener {
    public final HistoryListAdapter owner;
    public final String type;
    public final int kind;
    public final DiscountHistoryTable.DiscountHistoryRow row;
    public DiscountClickListener(HistoryListAdapter adapter, DiscountHistoryTable.DiscountHistoryRow discountHistoryRow, String sendString, int kind){
        this.kind = kind;
        this.owner = adapter;
        this.row= discountHistoryRow;
        this.type= sendString;
    }
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        HistoryListAdapter owner = this.owner;
        String str = this.type;
        DiscountHistoryTable.DiscountHistoryRow row2 = this.row;
        // Every branch makes the same call, so kind does not change what a tap does.
        switch (kind) {
            case 0:
                HistoryListAdapter.showDiscountMenu(owner, row2, str);
                return;
            case 1:
                HistoryListAdapter.showDiscountMenu(owner, row2, str);
                return;
            default:
                HistoryListAdapter.showDiscountMenu(owner, row2, str);
                return;
        }
    }
}
