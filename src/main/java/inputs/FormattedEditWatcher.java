/*
 * A TextWatcher that reformats a field after each edit using NumberInputWatcher.formatInput. It
 * applies the result only when the result differs from the typed text in grouping separators
 * alone. Before replacing the text it detaches itself, so its own edit does not trigger it again,
 * and afterwards it puts the caret back in place.
 */
package inputs;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import app.history.NumberInputWatcher;

/**
 * Regroups the digits of a number field while the user types ("1234.5" shows "1,234.5"), keeping
 * the caret's distance from the end. Text that regrouping would change otherwise (a second
 * decimal separator) is left for the subclass to correct. maxLength above 0 caps the
 * field's length.
 */
public class FormattedEditWatcher implements TextWatcher {
    public final EditText editText;
    public final int kind;
    public final int maxLength;

    public FormattedEditWatcher(EditText editText, int kind, int maxLength) {
        this.editText = editText;
        this.kind = kind;
        this.maxLength = maxLength;
        // A maxLength of 0 or less leaves the filters alone; a positive one replaces all of the
        // field's existing filters with the single length filter.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        NumberInputWatcher.initFormatters();
        String text = s.toString();
        String formatted = NumberInputWatcher.formatInput(text);
        String grouping = String.valueOf(prefs.NumberSettings.groupingSeparator);
        // Both texts are compared with the grouping separator removed. With ',' as the separator,
        // "1234.5" and "1,234.5" both become "1234.5", so the formatted text is used; if they
        // still differ, the typed text stays.
        if (formatted.equals(text) || !formatted.replace(grouping, "").equals(text.replace(grouping, ""))) {
            return;
        }
        // The caret is counted from the end. In "1234.5" with the caret after the 4 (position 4),
        // fromEnd is 2; in "1,234.5" (length 7) the caret goes to 5, which is again after the 4.
        int fromEnd = text.length() - editText.getSelectionStart();
        // Detached while replacing, because s.replace calls afterTextChanged again.
        editText.removeTextChangedListener(this);
        s.replace(0, s.length(), formatted);
        editText.addTextChangedListener(this);
        int selection = formatted.length() - fromEnd;
        // setSelection is skipped when the caret would fall outside the new text.
        if (selection >= 0 && selection <= formatted.length()) {
            editText.setSelection(selection);
        }
    }
}
