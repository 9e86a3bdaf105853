/*
 * Runnable that does a deferred step for the given owner, which is chosen by kind. Only kind 9
 * does anything.
 */
package fragment;

import com.bellatia.calc.tip.ui.control.MultiEditText;

/** Kind 9: hands the focused input of the tip screen to its keypad, caret at the end. */
public final class KeypadFocusRunnable implements Runnable {
    public final int kind;
    /**
     * Typed as Object so different owners fit. The matching kind decides the cast.
     */
    public final Object owner;

    public KeypadFocusRunnable(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                // Kind 9 requires the owner to be a TipFragment, or the cast throws.
                TipFragment fragment = (TipFragment) owner;
                MultiEditText[] fields = {fragment.billAmountEditText, fragment.tipPercentEditText,
                        fragment.salesTaxEditText, fragment.numPeopleEditText};
                // Checks all four inputs. A null field or a missing keypad is skipped, so running
                // before the views exist does nothing.
                for (MultiEditText field : fields) {
                    if (field != null && field.isFocused() && fragment.keypadView != null) {
                        fragment.keypadView.setEditText(field);
                        // Caret goes after the last character: with "12.5" that is position 4.
                        field.setSelection(field.length());
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
