/*
 * Receives the text from a history row's memo dialog, writes it into the row object, and saves the
 * row through the store that matches the code and the adapter's mode, then reloads the list.
 */
package common;

import android.content.Context;

import com.bellatia.calc.tip.db.HistoryTable;
import com.bellatia.calc.tip.db.TipHistoryTable;

import app.history.HistoryListAdapter;
import listener.TextInputListener;
import store.HistoryStore;

/**
 * The memo dialog of a history row: code 20 tip, 21 unit price, 22 VAT, 23 the other history rows.
 * The entered text becomes the row's memo, is stored in the row's table and the list reloads.
 */
public final class ActionHolder implements TextInputListener {
    public final int code;
    public final HistoryListAdapter adapter;
    public final Object row;

    public ActionHolder(int code, HistoryListAdapter adapter, Object row) {
        this.code = code;
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onTextInput(String text) {
        Context context = adapter.context;
        // Code 20 is the only one whose row is a tip row. Codes 21, 22, 23 and any other code take
        // the HistoryTable.Row branch, so row must have that type.
        if (code == 20) {
            TipHistoryTable.TipHistoryRow tipRow = (TipHistoryTable.TipHistoryRow) row;
            tipRow.memo = text;
            HistoryStore.tipHistory(context).updateRow(context, tipRow);
        } else {
            HistoryTable.Row historyRow = (HistoryTable.Row) row;
            historyRow.memo = text;
            HistoryStore.forMode(context, adapter.mode).updateRow(context, historyRow);
        }
        // Reloading reads the saved memo back, so the list shows it.
        adapter.reloadItems();
    }
}
