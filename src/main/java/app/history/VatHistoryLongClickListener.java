/*
 * Long-press handler that opens the VAT-history menu through HistoryListAdapter.showVatMenu.
 * Whatever type holds, the same call runs and true is returned, so the long press counts as
 * handled and no ordinary click follows it.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.VatHistoryTable;

public final class VatHistoryLongClickListener implements View.OnLongClickListener {

    public final int type;
    public final HistoryListAdapter adapter;
    public final VatHistoryTable.VatHistoryRow row;
    public final String text;

    /**
     * The stored adapter, row and text are passed unchanged to showVatMenu on every long press.
     */
    public VatHistoryLongClickListener(HistoryListAdapter historyFragment, VatHistoryTable.VatHistoryRow vatHistoryRow, String text, int type) {
        this.type = type;
        this.adapter = historyFragment;
        this.row = vatHistoryRow;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.type) {
            case 0:
                HistoryListAdapter.showVatMenu(this.adapter, this.row, this.text);
                return true;
            case 1:
                HistoryListAdapter.showVatMenu(this.adapter, this.row, this.text);
                return true;

            default:
                HistoryListAdapter.showVatMenu(this.adapter, this.row, this.text);
                return true;
        }
    }
}
