/*
 * Tests the promo code flow on InfoActivity against a LocalPromoServer, whose address is stored as
 * the server base URL. The UI path goes: code row, input dialog, progress dialog, answer dialog.
 * Result handling is also driven directly through BackgroundTask, ServerClient and
 * WidgetSettingsNavigator. Each test checks the message shown and that the app stays unpaid unless
 * the server reports explicit success.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.ui.activity.InfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.action.ActionHolder;
import app.server.LocalPromoServer;
import app.server.ServerClient;
import app.util.BackgroundTask;
import app.widget.WidgetSettingsNavigator;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {
    private LocalPromoServer server;
    private InfoActivity activity;

    @Before
    public void startServerAndInfoScreen() throws Exception {
        // server.start() returns the base URL; writing it under KEY_SERVER_BASE_URL points
        // ServerClient at this local server.
        server = new LocalPromoServer();
        activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(ServerClient.KEY_SERVER_BASE_URL, server.start()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 s in all, idling the main looper each round
     * so results posted from background work can show a dialog. Returns the first showing
     * AlertDialog that is not previous. With previous null, any showing AlertDialog counts. Fails
     * with AssertionError on timeout.
     */
    private AlertDialog awaitAnswerDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != previous && latest instanceof AlertDialog && latest.isShowing()) {
                return (AlertDialog) latest;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer dialog");
    }

    private String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void promoCodeIsRefusedByTheServer() throws Exception {
        // Tapping the row opens the input dialog. After the positive button, the latest dialog is
        // the progress dialog, which is passed on so it is not mistaken for the answer.
        activity.findViewById(R.id.info_promo_code_row).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.info_promo_code_edittext)).setText("ABC123");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        AlertDialog answer = awaitAnswerDialog(progress);
        // The progress dialog must be dismissed by the time the answer appears.
        assertFalse(progress.isShowing());
        TextView title = answer.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Remove ads", title.getText().toString());
        assertEquals("This promo code is not valid.", message(answer));
        assertEquals("OK", answer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(settings.AppSettings.isPremium(activity));
    }

    @Test
    public void answerCodesGiveTheirOwnMessages() {
        // Runs BackgroundTask synchronously on the test thread with answer codes 40001 and 40002.
        // Each code must map to its own message.
        ActionHolder holder = new ActionHolder(25, activity, activity);
        new BackgroundTask(holder, false, "X", null, 40001).run();
        assertEquals("This promo code has already been used.", message((AlertDialog) ShadowDialog.getLatestDialog()));
        new BackgroundTask(holder, false, "X", null, 40002).run();
        assertEquals("This promotion has ended.", message((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    @Test
    public void networkErrorCountsAsRefused() throws Exception {
        // With the server stopped, the request fails. The answer dialog still appears, with an
        // empty message, and no premium is granted.
        server.stop();
        activity.promoCode = "ABC123";
        ServerClient.getInstance(activity).checkPromoCode(activity, "ABC123", new ActionHolder(25, activity, activity));
        AlertDialog answer = awaitAnswerDialog(null);
        assertEquals("", message(answer));
        assertFalse(settings.AppSettings.isPremium(activity));
    }

    @Test
    public void paidUserRegistrationCountsOnlyOnExplicitSuccess() {
        // Registration answers are fed straight to onResponse. A -1 code with a null body, a
        // "fail" result and a non-JSON body all leave the app unpaid. Only a 200 with result
        // "success" sets premium.
        BackgroundTask task = new BackgroundTask(new ActionHolder(25, activity, activity), true, "ABC123", null, 0);
        WidgetSettingsNavigator registration = new WidgetSettingsNavigator(task, 19);
        registration.onResponse(-1, null);
        registration.onResponse(200, "{\"result\":\"fail\"}");
        registration.onResponse(200, "not json");
        assertFalse(settings.AppSettings.isPremium(activity));
        registration.onResponse(200, "{\"result\":\"success\"}");
        assertTrue(settings.AppSettings.isPremium(activity));
    }
}
