/*
 * Loads the settings screen from XML and handles the touch sound choice itself. Its summary shows
 * the stored choice's label, and a click opens a single-choice dialog whose answer goes to a
 * DialogActionCallback. getTouchSound is static, so other code can read the choice without this
 * screen.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.R;

import app.history.DialogActionCallback;
import tools.DialogUtils;

/**
 * Settings screen: keypad touch sound, decimal places, restoring the last tip inputs and the
 * custom keypad.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    /**
     * The preference stores the chosen index as a string under this key.
     */
    public static final String KEY_TOUCH_SOUND = "setting_keypad_touch_sound_select_new";

    /**
     * Set in onCreatePreferences and used later by the click handler.
     */
    public Context context;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        context = getActivity();
        setPreferencesFromResource(R.xml.settings, rootKey);
        Preference touchSound = findPreference(KEY_TOUCH_SOUND);
        // The stored index picks the summary label. It must be a valid index into the label array.
        touchSound.setSummary(getResources().getTextArray(R.array.keypad_touch_sound_labels)[getTouchSound(context)]);
        touchSound.setOnPreferenceClickListener(this);
    }

    /** The chosen keypad touch sound: 0 blob, 1 keyboard, 2 tick. */
    public static int getTouchSound(Context context) {
        // Defaults to "0" when nothing is stored. A stored string that is not an integer makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_TOUCH_SOUND, "0"));
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        CharSequence[] labels = getResources().getTextArray(R.array.keypad_touch_sound_labels);
        // The callback is built with this fragment, the preference and the labels, and it receives
        // the picked index.
        DialogActionCallback callback = new DialogActionCallback(this, preference, labels, 4);
        // The current choice is preselected in the dialog.
        DialogUtils.showChoiceDialog(context, String.valueOf(preference.getTitle()), labels, getTouchSound(context), callback);
        // Returning true marks the click as handled.
        return true;
    }
}
