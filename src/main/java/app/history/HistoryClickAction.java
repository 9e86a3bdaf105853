/*
 * Click handler for a calculator-expression history row. It holds the adapter, the row and three
 * texts captured when the listener is built, and on a tap passes them unchanged to
 * HistoryListAdapter.showCalcExpressionMenu. The mode value is stored, but mode 0 and every other
 * value lead to the same call.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.CalcHistoryTable;

public final class HistoryClickAction implements View.OnClickListener {
    public final int mode;
    public final HistoryListAdapter adapter;
    public final String firstText;
    public final String secondText;
    public final CalcHistoryTable.CalcHistoryRow row;
    public final String thirdText;

    /**
     * The argument order differs from the field order: the int mode comes last, and the row sits
     * between the second and third texts.
     */
    public HistoryClickAction(HistoryListAdapter historyListAdapter, String str, String str2, CalcHistoryTable.CalcHistoryRow calcHistoryRow, String str3, int i) {
        this.mode = i;
        this.adapter = historyListAdapter;
        this.firstText = str;
        this.secondText = str2;
        this.row = calcHistoryRow;
        this.thirdText = str3;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                HistoryListAdapter.showCalcExpressionMenu(this.adapter, this.firstText, this.secondText, this.row, this.thirdText);
                return;
            default:
                HistoryListAdapter.showCalcExpressionMenu(this.adapter, this.firstText, this.secondText, this.row, this.thirdText);
                return;
        }
    }
}
