/*
 * Answers the menus and input dialogs for one shopping history row, and mode selects which dialog
 * this instance serves. Mode 0 handles the row's main menu. Some of its choices open a further
 * dialog with a new HistoryMenuCallback: mode 1 for the memo input, mode 2 for the send-format
 * list and mode 3 for the CSV file-name input. Mode 1 saves the typed memo, and mode 3 starts a
 * CSV export with the typed name. Every instance in the chain shares the same adapter and row
 * object, so a memo edit changes the row that was passed in.
 */
package app.history;

import android.content.Context;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.ShoppingHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import common.ClipboardUtils;
import common.DateValue;
import data.DatabaseManager;
import app.dialog.DialogCancelListener;
import app.dialog.DialogResultListener;
import fragment.UnitPriceDetailHost;
import tools.DialogUtils;
import store.HistoryStore;

import java.util.ArrayList;

public final class HistoryMenuCallback implements DialogResultListener, DialogCancelListener {
    public final int mode;
    public final HistoryListAdapter adapter;
    public final ShoppingHistoryTable.ShoppingHistoryRow row;

    public HistoryMenuCallback(HistoryListAdapter historyListAdapter, ShoppingHistoryTable.ShoppingHistoryRow shoppingHistoryRow, int i) {
        this.mode = i;
        this.adapter = historyListAdapter;
        this.row = shoppingHistoryRow;
    }

    /**
     * Cancelling any of these dialogs changes nothing and opens no follow-up dialog.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onItemAction(int i) {
        // In mode 0 the index picks a menu entry: 0 opens the memo input, 1 shows the detail, 2
        // copies the row as text, 3 opens the send list, 4 reports an item click with the row id,
        // and 5 asks for a refresh. Any other index is ignored. Every mode other than 0 is treated
        // as the send-format list.
        switch (this.mode) {
            case 0:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i != 4) {
                                    if (i == 5) {
                                        this.adapter.dispatchRefresh();
                                        return;
                                    }
                                    return;
                                }
                                ShoppingHistoryTable.ShoppingHistoryRow shoppingHistoryRow = this.row;
                                int i2 = shoppingHistoryRow.id;
                                this.adapter.dispatchItemClick(i2);
                                return;
                            }
                            CharSequence[] charSequenceArr = {this.adapter.activity.getString(R.string.menu_send_text), this.adapter.activity.getString(R.string.menu_send_csv)};
                            MainActivity mainActivity = this.adapter.activity;
                            // The format list is answered by a new callback in mode 2, so the
                            // choice arrives in the default branch below.
                            DialogUtils.showListDialog(mainActivity, mainActivity.getString(R.string.menu_send), charSequenceArr, false, new HistoryMenuCallback(this.adapter, this.row, 2));
                            return;
                        }
                        ShoppingHistoryTable.ShoppingHistoryRow shoppingHistoryRow2 = this.row;
                        // The row's items are read from the database on the calling thread, then
                        // formatted together with the row into text and put on the clipboard.
                        ArrayList items = DatabaseManager.getInstance(this.adapter.context).getItems(shoppingHistoryRow2.id);
                        HistoryListAdapter historyListAdapter = this.adapter;
                        ClipboardUtils.copy(DialogUtils.buildShoppingText(historyListAdapter.activity, this.row, items));
                        return;
                    }
                    HistoryListAdapter historyListAdapter2 = this.adapter;
                    UnitPriceDetailHost unitPriceDetailHost = historyListAdapter2.listener;
                    // If the adapter has no detail host attached, choosing the detail entry does
                    // nothing.
                    if (unitPriceDetailHost != null) {
                        unitPriceDetailHost.showDetail(this.row.id);
                        return;
                    }
                    return;
                }
                Context context = this.adapter.activity;
                // The memo input is pre-filled with the current memo, and its result goes to a
                // mode 1 callback, which receives the text in onTextInput.
                DialogUtils.showInputDialog(context, context.getString(R.string.menu_set_memo), this.row.memo, null, 50, this.adapter.activity.getString(android.R.string.ok), this.adapter.activity.getString(android.R.string.cancel), new HistoryMenuCallback(this.adapter, this.row, 1));
                return;
            default:
                if (i != 0) {
                    // The suggested file name is "shopping_" followed by the current time in
                    // yyyy_MM_dd_HHmmss form, so names made in different seconds differ.
                    StringBuilder sb = new StringBuilder("shopping_");
                    sb.append(new DateValue().format("yyyy_MM_dd_HHmmss"));
                    Context fileContext = this.adapter.activity;
                    DialogUtils.showInputDialog(fileContext, fileContext.getString(R.string.csv_filename), sb.toString(), null, 256, this.adapter.activity.getString(android.R.string.ok), this.adapter.activity.getString(android.R.string.cancel), new HistoryMenuCallback(this.adapter, this.row, 3));
                    return;
                }
                // Index 0 in the format list runs ShoppingHistoryTask on a new plain Thread, off
                // the UI thread.
                new Thread(new ShoppingHistoryTask(this.adapter, this.row, 0)).start();
                return;
        }
    }

    @Override
    public final void onTextInput(String str) {
        switch (this.mode) {
            // The memo is set on the row first, then the row is stored and the adapter reloads.
            // Reloading before the update would show the old memo.
            case 1:
                this.row.memo = str;
                HistoryListAdapter historyListAdapter = this.adapter;
                HistoryStore.shoppingHistory(historyListAdapter.context).updateRow(historyListAdapter.context, this.row);
                this.adapter.reloadItems();
                return;
            default:
                // Any mode other than 1 treats the text as the CSV file name. The export runs on
                // its own thread and is given this callback, the row and 3.
                new Thread(new ShoppingCsvTask(this, str, this.row, 3)).start();
                return;
        }
    }
}
