/*
 * Routes dialog clicks and HTTP answers by kind. Each ActionHolder is built with a kind and two
 * untyped slots, and the kind decides how those slots are cast when onClick or onResponse fires.
 * Kind 10 uses onClick to push a chosen currency into the screen reached through the adapter's
 * listener; kinds 25 and 26 use onResponse. A holder whose kind has no case in a method does
 * nothing there.
 */
package app.action;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import com.bellatia.calc.tip.ui.activity.InfoActivity;

import app.history.CurrencyListAdapter;
import app.server.HttpCallback;
import app.util.BackgroundTask;
import fragment.CurrencyItem;

/**
 * Callback holder whose kind decides what first and second hold. Kind 10: the currency row options
 * dialog (first = CurrencyListAdapter, second = the CurrencyItem); item 0 sets the "from" currency,
 * item 1 the "to" currency. Kind 25: answer of the promo-code check (first the Context, second the
 * InfoActivity), handed to the UI thread as a BackgroundTask. Kind 26: answer of a paid-user post,
 * passed on to the callback in second.
 */
public final class ActionHolder implements DialogInterface.OnClickListener, HttpCallback {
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
        // Only kind 10 reacts to a click, and the casts assume first and second were built for
        // that kind, so a mismatched pair throws ClassCastException.
        switch (kind) {
            case 10: {
                CurrencyListAdapter adapter = (CurrencyListAdapter) first;
                String code = ((CurrencyItem) second).code;
                if (adapter.listener == null) {
                    return;
                }
                // Any choice other than 0 goes to the "to" field, so a dialog with more than two
                // choices would send all the extra ones to "to".
                if (which == 0) {
                    adapter.listener.fragment.setFromCurrency(code);
                } else {
                    adapter.listener.fragment.setToCurrency(code);
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(int status, String body) {
        switch (kind) {
            case 25: {
                // Only a 200 answer that says valid counts; a network error or any other answer is
                // a refusal, with the server's code when it gave one.
                boolean valid = false;
                int code = 0;
                String extra = null;
                // Only the JSONObject constructor can throw here, since the opt calls fall back to
                // their defaults. On a parse failure, code therefore stays 0 and extra stays null.
                if (status == 200 && body != null) {
                    try {
                        JSONObject answer = new JSONObject(body);
                        valid = answer.optBoolean("valid", false);
                        code = answer.optInt("code", 0);
                        extra = answer.optString("message", null);
                    } catch (JSONException e) {
                        valid = false;
                    }
                }
                // The task is posted on refusal as well, so every answer to the check reaches the
                // activity's task.
                new Handler(Looper.getMainLooper()).post(new BackgroundTask(this, valid, ((InfoActivity) second).promoCode, extra, code));
                return;
            }
            case 26:
                ((HttpCallback) second).onResponse(status, body);
                return;
        }
    }
}
