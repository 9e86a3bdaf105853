/*
 * Forwards a long press on a shopping history row to the adapter's showShoppingMenu with the row
 * fixed in the constructor.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.ShoppingHistoryTable;

public final class ShoppingLongClickListener implements View.OnLongClickListener {
    public final HistoryListAdapter owner;
    public final int kind;
    public final ShoppingHistoryTable.ShoppingHistoryRow row;
    /**
     * Only the adapter, the row and kind are kept, since the menu call needs nothing but the row.
     */
    public ShoppingLongClickListener(HistoryListAdapter adapter, ShoppingHistoryTable.ShoppingHistoryRow shoppingHistoryRow, int i){
        this.kind = i;
        this.owner = adapter;
        this.row= shoppingHistoryRow;
    }
    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        ShoppingHistoryTable.ShoppingHistoryRow row2 = this.row;
        HistoryListAdapter historyListAdapter = this.owner;
        // Both branches return true to consume the long press; kind has no effect.
        switch (kind) {
            case 0:
                historyListAdapter.showShoppingMenu(row2);
                return true;
            default:
                historyListAdapter.showShoppingMenu(row2);
                return true;
        }
    }
}
