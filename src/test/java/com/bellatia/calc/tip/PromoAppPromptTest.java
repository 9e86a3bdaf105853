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
    private static final String KEY = "new_app_ads_next_req_time";

    private AlertDialog startWithPromptDue(SharedPreferences prefs) {
        prefs.edit().putLong(KEY, 1).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void promptOpensTheAppAndAsksAgainLater() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prefs.getLong(KEY, 0) > System.currentTimeMillis());

        AlertDialog prompt = startWithPromptDue(prefs);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.bellatia.level", opened.getDataString());
        assertTrue(prefs.getLong(KEY, 0) > System.currentTimeMillis());
        assertTrue(!prompt.isShowing());
    }

    @Test
    public void neverAskAgainStopsThePrompt() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        AlertDialog prompt = startWithPromptDue(prefs);
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, prefs.getLong(KEY, 0));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }
}
