/*
 * Handles an HTTP answer according to kind; only kind 19 acts, marking the app premium when the
 * promo-code registration reply is a 200 whose JSON result field equals "success". The activity
 * object is cast along the chain BackgroundTask, its target ActionHolder, that holder's second
 * InfoActivity, to reach the application context.
 */
package app.widget;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.bellatia.calc.tip.ui.activity.InfoActivity;

import app.action.ActionHolder;
import app.server.HttpCallback;
import app.util.BackgroundTask;

/**
 * Callback whose kind decides what activity holds. Kind 19: answer of the paid-user registration
 * of a valid promo code (activity is the BackgroundTask); only an explicit success marks the app
 * paid by promo code.
 */
public final class WidgetSettingsNavigator implements HttpCallback {
    public final int kind;
    public final Object activity;

    public WidgetSettingsNavigator(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(int status, String body) {
        switch (kind) {
            case 19: {
                boolean success = false;
                try {
                    // A body that is not JSON throws JSONException and counts as failure; a
                    // missing result field gives an empty string, which is also a failure.
                    success = status == 200 && body != null && "success".equals(new JSONObject(body).optString("result"));
                } catch (JSONException e) {
                    success = false;
                }
                if (success) {
                    BackgroundTask task = (BackgroundTask) activity;
                    Context context = ((InfoActivity) ((ActionHolder) task.target).second).getApplicationContext();
                    settings.AppSettings.setPremium(context, true);
                }
                return;
            }
        }
    }
}
