/*
 * Runnable with two unrelated jobs, chosen by the constructor used. Mode 0 forwards a
 * relationship-validation result to the callback held by a CustomTabsCallbackHolder. Mode 1
 * handles the outcome of a promo code check: it dismisses the shared progress dialog, then on
 * success posts a paid-user record to the server and on failure shows a message picked by the
 * error code. The fields are loosely typed, so each mode casts them back to what its constructor
 * stored.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.action.ActionHolder;
import app.common.DateTime;
import app.common.PostParam;
import app.common.SystemUtils;
import tools.DialogUtils;
import app.server.ServerClient;
import app.widget.WidgetSettingsNavigator;
import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.InfoActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

public final class BackgroundTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int code;
    /**
     * Holds a Uri in mode 0 and the promo code string in mode 1.
     */
    public final Comparable subject;
    public final boolean flag;
    public final Object extra;

    /**
     * The mode 0 constructor keeps the arguments of a validation result so that run can replay
     * them on the holder's callback.
     */
    public BackgroundTask(CustomTabsCallbackHolder callbackHolder, int relation, Uri uri, boolean result, Bundle bundle) {
        this.mode = 0;
        this.target = callbackHolder;
        this.code = relation;
        this.subject = uri;
        this.flag = result;
        this.extra = bundle;
    }

    /**
     * The mode 1 constructor: valid is the check outcome, str is the code, and i is the error code
     * that run reads when valid is false.
     */
    public BackgroundTask(ActionHolder actionHolder, boolean valid, String str, String str2, int i) {
        this.mode = 1;
        this.target = actionHolder;
        this.flag = valid;
        this.subject = str;
        this.extra = str2;
        this.code = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((CustomTabsCallbackHolder) this.target).callback.onRelationshipValidationResult(this.code, (Uri) this.subject, this.flag, (Bundle) this.extra);
                return;
            default:
                // The progress dialog is a static field in DialogUtils. It is dismissed and
                // cleared only when it exists and is showing. If dismiss throws, the exception is
                // dropped before the field is set to null.
                Dialog dialog = DialogUtils.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    try {
                        DialogUtils.progressDialog.dismiss();
                        DialogUtils.progressDialog = null;
                    } catch (Exception unused) {
                    }
                }
                // str stays empty when the check failed with a code other than the three handled
                // below, so the dialog then shows an empty message.
                String str = "";
                if (this.flag) {
                    String str2 = (String) this.subject;
                    ActionHolder actionHolder = (ActionHolder) this.target;
                    ServerClient serverClient = ServerClient.getInstance(((InfoActivity) actionHolder.second).getApplicationContext());
                    String deviceId = SystemUtils.getDeviceId(((InfoActivity) actionHolder.second).getApplicationContext());
                    // The code is sent with a "promo_" prefix as the purchase type; for example,
                    // code ABC becomes promo_ABC.
                    str2 = "promo_" + str2;
                    long purchaseTime = DateTime.currentMillis();
                    // Without a device id nothing is posted and no dialog is shown.
                    if (deviceId != null) {
                        String str3 = serverClient.baseUrl + "/addPaidUser.php";
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(new PostParam("purchaseType", str2));
                        arrayList.add(new PostParam("deviceId", deviceId));
                        arrayList.add(new PostParam("purchaseTime", "" + purchaseTime));
                        arrayList.add(new PostParam("purchaseState", "3"));
                        arrayList.add(new PostParam("lang", Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)));
                        arrayList.add(new PostParam("country", Locale.getDefault().getDisplayCountry(Locale.ENGLISH)));
                        arrayList.add(new PostParam("devModel", Build.MODEL));
                        arrayList.add(new PostParam("appstore", serverClient.appStore));
                        arrayList.add(new PostParam("appver", serverClient.appVersion));
                        String body = null;
                        // If encoding the parameters throws, body stays null and the request is
                        // skipped.
                        try {
                            body = DialogUtils.encodeParams(arrayList);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (body != null) {
                            // The server response is handled by a WidgetSettingsNavigator built
                            // around this task, wrapped in an ActionHolder together with the
                            // server client.
                            serverClient.httpClient.post(str3, body, new ActionHolder(26, serverClient, new WidgetSettingsNavigator(this, 19)));
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Codes 40000, 40001 and 40002 select the not-valid, already-used and promo-ended
                // messages, read through the context in the holder's first field.
                if (this.code == 40000) {
                    str = ((Context) ((ActionHolder) this.target).first).getString(R.string.msg_promocode_not_valid);
                } else if (this.code == 40001) {
                    str = ((Context) ((ActionHolder) this.target).first).getString(R.string.msg_promocode_already_used);
                } else if (this.code == 40002) {
                    str = ((Context) ((ActionHolder) this.target).first).getString(R.string.msg_promocode_promo_end);
                }
                ActionHolder actionHolder2 = (ActionHolder) this.target;
                Context context = (Context) actionHolder2.first;
                // The failure dialog uses the holder's first field as its context, while the
                // success path takes the application context from its second field.
                DialogUtils.showPlainMessageDialog(context, context.getString(R.string.buy_no_ads_title), str, ((Context) actionHolder2.first).getString(android.R.string.ok), false);
                return;
        }
    }
}
