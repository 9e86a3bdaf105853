package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.ShoppingHistoryTable;

/**
 * Long-press counterpart of ShoppingClickListener; opens the shopping menu for the bound row.
 */
public final class ShoppingLongClickListener implements View.OnLongClickListener {
    public final HistoryListAdapter owner;
    public final int kind;
    public final ShoppingHistoryTable.ShoppingHistoryRow row;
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
        // Both branches return true to consume the long press; kind has no effect and the
        // DEFAULT_MODE locals are never read.
        switch (kind) {
            case 0:
                int mode_shopping = HistoryListAdapter.DEFAULT_MODE;
                historyListAdapter.showShoppingMenu(row2);
                return true;
            default:
                int mode_shopping2 = HistoryListAdapter.DEFAULT_MODE;
                historyListAdapter.showShoppingMenu(row2);
                return true;
        }
    }
}
