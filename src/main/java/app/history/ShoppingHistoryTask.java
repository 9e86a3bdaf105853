/*
 * Kind chooses the step. The reading instance creates a second one with kind 1 and the built text,
 * and posts it to the activity's UI thread. Any kind other than 0 shares whatever text it holds.
 */
package app.history;

import com.bellatia.calc.tip.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.tip.db.ShoppingHistoryTable.ShoppingHistoryRow;

import java.util.ArrayList;

import tools.DialogUtils;
import data.DatabaseManager;

/**
 * "Send as text" of a stored shopping list. Kind 0 runs off the UI thread: it reads the list's
 * items, builds the text and posts kind 1, which shares the text on the UI thread.
 */
public final class ShoppingHistoryTask implements Runnable {
    public final HistoryListAdapter adapter;
    public final ShoppingHistoryRow row;
    public final int kind;
    public String text;

    public ShoppingHistoryTask(HistoryListAdapter adapter, ShoppingHistoryRow row, int kind) {
        this.adapter = adapter;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // The database is read on the calling thread, which is why kind 0 is run off the
                // UI thread.
                ArrayList<ShoppingDetailRow> items = DatabaseManager.getInstance(adapter.context).getItems(row.id);
                ShoppingHistoryTask share = new ShoppingHistoryTask(adapter, row, 1);
                share.text = DialogUtils.buildShoppingText(adapter.activity, row, items);
                adapter.activity.runOnUiThread(share);
                break;
            }
            default:
                // text is null unless the kind 0 step set it.
                adapter.shareText(text);
                break;
        }
    }
}
