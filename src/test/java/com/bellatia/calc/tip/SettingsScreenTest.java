/*
 * Robolectric tests of SettingsActivity's preferences and how MainActivity uses them.
 * ShadowMediaPlayer is set up to accept any source and to record every player created, so the
 * tests can tell which raw sound was loaded. They cover choosing the touch sound in its list
 * dialog, the keypad playing the stored sound, and the decimal places preference driving
 * AppSettings.getNumberFormat().
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import fragment.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Looks the SettingsFragment up in its container. This only works after setup() has attached
     * it.
     */
    private SettingsFragment open(SettingsActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);
    }

    @Test
    public void choosingTickStoresItShowsItAndPlaysIt() {
        final List<MediaPlayer> players = new ArrayList<>();
        // Returning an empty MediaInfo for every source lets shadow players load raw resources.
        // The create listener appends each new player, so the last entry is the newest.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference touchSound = open(activity).findPreference(SettingsFragment.KEY_TOUCH_SOUND);
        // With nothing stored, the summary shows the default choice.
        assertEquals("Blob", touchSound.getSummary().toString());

        touchSound.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // Clicking position 2 previews the sound at once, before any confirmation, so the newest
        // player must already hold R.raw.tick.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        assertEquals(R.raw.tick, shadowOf(players.get(players.size() - 1)).getSourceResId());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The list stores the chosen position as a string, "2" for Tick. The summary updates to
        // match the stored choice.
        assertEquals("2", prefs.getString(SettingsFragment.KEY_TOUCH_SOUND, null));
        assertEquals("Tick", touchSound.getSummary().toString());
    }

    @Test
    public void keypadKeysPlayTheChosenSound() {
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AppState.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sound is written after the activity is set up. The keypad must therefore read the
        // preference at click time, not at creation.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString(SettingsFragment.KEY_TOUCH_SOUND, "1").commit();
        main.findViewById(R.id.keypad_view).findViewWithTag("7").performClick();
        // Exactly one player is created per key press, and value "1" selects R.raw.keyboard.
        assertEquals(1, players.size());
        assertEquals(R.raw.keyboard, shadowOf(players.get(0)).getSourceResId());
    }

    @Test
    public void decimalPlacesSettingIsWhatAmountsUse() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference decimals = open(activity).findPreference(settings.AppSettings.KEY_DECIMAL_PLACES);
        // Default is 2 decimal places. Setting the preference to "3" is seen by the very next
        // static call, with no restart of the screen.
        assertEquals(2, settings.AppSettings.getNumberFormat());
        decimals.setValue("3");
        assertEquals(3, settings.AppSettings.getNumberFormat());
    }
}
