/*
 * Click handler that opens the VAT-history menu through HistoryListAdapter.showVatMenu. Every type
 * value, including ones other than 0 and 1, leads to the same call with the stored adapter, row
 * and text.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.VatHistoryTable;

public final class VatHistoryClickListener implements View.OnClickListener {

    public final int type;
    public final HistoryListAdapter adapter;
    public final VatHistoryTable.VatHistoryRow row;
    public final String text;

    /**
     * The adapter, row and text are kept as given and passed unchanged to showVatMenu on each
     * click.
     */
    public VatHistoryClickListener(HistoryListAdapter historyFragment, VatHistoryTable.VatHistoryRow vatHistoryRow, String text, int type) {
        this.type = type;
        this.adapter = historyFragment;
        this.row = vatHistoryRow;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                HistoryListAdapter.showVatMenu(this.adapter, this.row, this.text);
                return;
            case 1:
                HistoryListAdapter.showVatMenu(this.adapter, this.row, this.text);
                return;

            default:
                HistoryListAdapter.showVatMenu(this.adapter, this.row, this.text);
                return;
        }
    }
}
