/*
 * Robolectric tests of a prompt that MainActivity shows once the time stored under KEY has passed.
 * Each test seeds that time in the default shared preferences and starts the activity. It then
 * checks the latest dialog, the intent its buttons start, and the value written back to KEY.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PromoAppPromptTest {
    /**
     * Holds the next request time in epoch milliseconds. A stored 1 is already past, so the prompt
     * is due, and the neutral button leaves -1 behind.
     */
    private static final String KEY = "new_app_ads_next_req_time";

    private SharedPreferences prefs;

    /**
     * Writes with commit() rather than apply() so the value is on disk before setup() reads it.
     * Also fills the prefs field that the tests read afterwards.
     */
    private AlertDialog startWithPromptDue() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putLong(KEY, 1).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void promptOpensTheAppAndAsksAgainLater() {
        // First launch with nothing stored shows no prompt but still schedules one, which the
        // future time checked below proves.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getLong(KEY, 0) > System.currentTimeMillis());

        AlertDialog prompt = startWithPromptDue();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Button handlers may post to the main looper; idling runs them before the started intent
        // and KEY are checked.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.bellatia.level", opened.getDataString());
        // Opening the store does not stop the prompt; it only moves the next request into the
        // future.
        assertTrue(prefs.getLong(KEY, 0) > System.currentTimeMillis());
    }

    @Test
    public void neverAskAgainStopsThePrompt() {
        AlertDialog prompt = startWithPromptDue();
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, prefs.getLong(KEY, 0));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The second launch shows no new dialog, so the latest dialog is still the one dismissed
        // above.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }
}
