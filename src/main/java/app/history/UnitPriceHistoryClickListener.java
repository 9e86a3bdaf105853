/*
 * Tap handler for a unit-price history row that opens the adapter's unit-price menu for that row
 * and its name. The mode 0 branch and the default branch make the same call, so the mode passed in
 * does not change what a tap does.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.UnitPriceHistoryTable;

public final class UnitPriceHistoryClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryListAdapter owner;
    public final String name;
    public final UnitPriceHistoryTable.UnitPriceHistoryRow row;

    public UnitPriceHistoryClickListener(HistoryListAdapter historyListAdapter, UnitPriceHistoryTable.UnitPriceHistoryRow unitPriceHistoryRow, String str, int i) {
        this.mode = i;
        this.owner = historyListAdapter;
        this.row = unitPriceHistoryRow;
        this.name = str;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                HistoryListAdapter.showUnitPriceMenu(this.owner, this.row, this.name);
                return;
            default:
                HistoryListAdapter.showUnitPriceMenu(this.owner, this.row, this.name);
                return;
        }
    }
}
