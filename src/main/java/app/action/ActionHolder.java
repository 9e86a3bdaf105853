package app.action;

import android.content.DialogInterface;

import app.history.CurrencyListAdapter;
import fragment.CurrencyItem;

/**
 * Callback of the app holding a kind and two objects. Kind 10: the currency row options dialog
 * (first = CurrencyListAdapter, second = the CurrencyItem); item 0 sets the "from" currency, item 1
 * the "to" currency.
 */
public class ActionHolder implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 10: {
                CurrencyListAdapter adapter = (CurrencyListAdapter) first;
                String code = ((CurrencyItem) second).code;
                if (adapter.listener == null) {
                    return;
                }
                if (which == 0) {
                    adapter.listener.fragment.setFromCurrency(code);
                } else {
                    adapter.listener.fragment.setToCurrency(code);
                }
                break;
            }
        }
    }
}
