/*
 * Each watcher instance is tied to one of the four inputs by kind. After every edit, that input's
 * rawText is written to the default shared preferences.
 */
package fragment;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.preference.PreferenceManager;

/**
 * Saves the raw value of one tip input whenever it changes, so that the tip screen can restore
 * it: kind 0 bill amount, 1 tip percent, 2 sales tax, 3 number of people.
 */
public final class TipTextWatcher implements TextWatcher {
    public final int kind;
    public final TipFragment fragment;

    public TipTextWatcher(TipFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Returns without saving while the fragment has no appContext.
        if (fragment.appContext == null) {
            return;
        }
        String key;
        String value;
        switch (kind) {
            case 0:
                key = "last_tip_bill_amount";
                // Stores rawText, not the displayed text, so the restored value is the unformatted
                // input.
                value = fragment.billAmountEditText.rawText;
                break;
            case 1:
                key = "last_tip_percent";
                value = fragment.tipPercentEditText.rawText;
                break;
            case 2:
                key = "last_tip_sales_tax";
                value = fragment.salesTaxEditText.rawText;
                break;
            // Kind 3 and any other kind save the number of people.
            default:
                key = "last_tip_num_people";
                value = fragment.numPeopleEditText.rawText;
                break;
        }
        // apply writes in the background without blocking typing. Each edit overwrites the
        // previous value under the same key.
        PreferenceManager.getDefaultSharedPreferences(fragment.appContext).edit()
                .putString(key, value).apply();
    }
}
