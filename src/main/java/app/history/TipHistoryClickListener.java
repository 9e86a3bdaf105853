/*
 * Each row gets a listener holding the adapter, the row and the text prepared for sharing, and a
 * tap passes these to HistoryListAdapter.showTipMenu. The text is a final String, so it is fixed
 * when the listener is built and later changes to the row do not alter it.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.TipHistoryTable;

/**
 * Click handler for a tip history row: opens the row's menu with its share text.
 */
public final class TipHistoryClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryListAdapter adapter;
    public final TipHistoryTable.TipHistoryRow row;
    public final String text;

    public TipHistoryClickListener(HistoryListAdapter adapter, TipHistoryTable.TipHistoryRow row, String text, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        HistoryListAdapter.showTipMenu(this.adapter, this.row, this.text);
    }
}
