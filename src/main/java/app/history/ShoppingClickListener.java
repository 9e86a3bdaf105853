/*
 * Forwards a tap on a shopping history row to the adapter's showShoppingMenu, passing only the row
 * captured at construction.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.ShoppingHistoryTable;

public final class ShoppingClickListener implements View.OnClickListener {
    public final HistoryListAdapter owner;
    public final int kind;
    public final ShoppingHistoryTable.ShoppingHistoryRow row;
    /**
     * Unlike the discount, fuel and salary listeners, no text is captured here, because
     * showShoppingMenu takes the row alone; the int becomes kind.
     */
    public ShoppingClickListener(HistoryListAdapter adapter, ShoppingHistoryTable.ShoppingHistoryRow shoppingHistoryRow, int i){
        this.kind = i;
        this.owner = adapter;
        this.row= shoppingHistoryRow;
    }
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ShoppingHistoryTable.ShoppingHistoryRow row2 = this.row;
        HistoryListAdapter historyListAdapter = this.owner;
        // Both branches make the same call, so kind has no effect.
        switch (kind) {
            case 0:
                historyListAdapter.showShoppingMenu(row2);
                return;
            default:
                historyListAdapter.showShoppingMenu(row2);
                return;
        }
    }
}
