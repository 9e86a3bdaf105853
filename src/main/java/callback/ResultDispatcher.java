/*
 * Routes an activity result by kind; only kind 27 acts, with owner being the TipFragment that
 * launched the country chooser.
 */
package callback;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.PreferenceManager;

import country.ActionHolder;
import fragment.TipFragment;

/**
 * Activity results; kind 27: the country picked in the tip country chooser is saved and shown on
 * the tip screen.
 */
public final class ResultDispatcher implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object owner;

    public ResultDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 27: {
                Intent data = result.getData();
                // A cancelled result, missing data or a missing tip_country_code extra leaves both
                // the saved choice and the screen unchanged.
                if (result.getResultCode() != Activity.RESULT_OK || data == null
                        || !data.hasExtra("tip_country_code")) {
                    break;
                }
                TipFragment fragment = (TipFragment) owner;
                String code = data.getStringExtra("tip_country_code");
                // The code is saved first with apply, which writes in the background, so the next
                // launch restores it; the country object is then looked up through appContext, set
                // in onAttach, and shown.
                PreferenceManager.getDefaultSharedPreferences(fragment.appContext).edit()
                        .putString("last_tip_country_code", code).apply();
                fragment.tipCountry = ActionHolder.getInstance().findCountry(fragment.appContext, code);
                fragment.updateCountryInfo();
                break;
            }
            default:
                break;
        }
    }
}
