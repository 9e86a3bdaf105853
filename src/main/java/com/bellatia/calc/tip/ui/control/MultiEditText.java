/*
 * Keeps a number field's value in rawText and rebuilds the shown text from it. inputKey and
 * deleteLast edit rawText within the digit limits, setTextWithFormat formats and shows it, and
 * getDoubleValue reads it back. The editing flag is raised around every rewrite so text listeners
 * can tell the field's own changes from the user's.
 */
package com.bellatia.calc.tip.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import input.FormatType;
import settings.AppSettings;

/**
 * A number field typed on the app's own keypad. rawText holds the plain number ("1234.5", "" when
 * empty); the field shows it by its format type: grouped ("1,234.5"), with a percent sign ("15%")
 * or plain.
 */
public class MultiEditText extends AppCompatEditText {
    public String rawText = "";
    public FormatType formatType = FormatType.NUMBER;
    public int integerDigits = 12;
    public int decimalDigits = 2;
    public boolean editing;

    public MultiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Focusable by touch, but the system keyboard never opens. */
    public void setFocusOnly() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setShowSoftInputOnFocus(false);
    }

    public void setFormatType(FormatType formatType) {
        this.formatType = formatType;
        // Re-shows the current value at once, so the field never keeps the old format's look.
        setTextWithFormat(rawText);
    }

    public void setDigitLimit(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    public void setTextWithFormat(String text) {
        rawText = text;
        String shown = text;
        // Only CURRENCY groups. The integer part goes through AppSettings.formatNumber with no
        // decimals, and the typed fraction, dot included, is appended unchanged. That way "12."
        // and "12.50" keep their trailing dot or zero while typing.
        if (text.length() > 0 && formatType == FormatType.CURRENCY) {
            int dot = text.indexOf('.');
            String integerPart = dot < 0 ? text : text.substring(0, dot);
            shown = AppSettings.formatNumber(Double.parseDouble(integerPart), 0, true)
                    + (dot < 0 ? "" : text.substring(dot));
        } else if (text.length() > 0 && formatType == FormatType.PERCENT) {
            shown = text + "%";
        }
        editing = true;
        setText(shown);
        // Keeps the cursor at the end, where inputKey appends.
        setSelection(shown.length());
        editing = false;
    }

    /** "15.50" is kept as "15.5", "15.0" as "15"; "" leaves the field empty. */
    public void setTextWithFormatStripZeros(String text) {
        // Zeros are stripped only after a dot, so "100" stays "100" while "100.00" becomes "100".
        if (text.indexOf('.') >= 0) {
            while (text.endsWith("0")) {
                text = text.substring(0, text.length() - 1);
            }
            if (text.endsWith(".")) {
                text = text.substring(0, text.length() - 1);
            }
        }
        setTextWithFormat(text);
    }

    public void setDoubleWithFormatStripZeros(double value) {
        setTextWithFormatStripZeros(AppSettings.formatDecimal(value));
    }

    public double getDoubleValue(double defaultValue) {
        try {
            return Double.parseDouble(rawText);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** True only while the field rewrites its own text. */
    public boolean isEditing() {
        return editing;
    }

    /** Appends a keypad key ("0" to "9", "00" or ".") within the digit limits. */
    public void inputKey(String key) {
        String text;
        if (key.equals(".")) {
            if (decimalDigits == 0 || rawText.indexOf('.') >= 0) {
                return;
            }
            text = (rawText.length() == 0 ? "0" : rawText) + ".";
        } else {
            text = rawText + key;
            // Drops leading zeros unless they come before the dot: "0" then "5" gives "5", "0"
            // then "00" gives "0", and "0." stays.
            while (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
                text = text.substring(1);
            }
        }
        int dot = text.indexOf('.');
        int integerLength = dot < 0 ? text.length() : dot;
        int decimalLength = dot < 0 ? 0 : text.length() - dot - 1;
        // A key that would overflow is refused whole: with 2 decimals, "1.2" plus "00" would make
        // "1.200", so nothing is added, not even one zero.
        if (integerLength > integerDigits || decimalLength > decimalDigits) {
            return;
        }
        setTextWithFormat(text);
    }

    public void deleteLast() {
        if (rawText.length() > 0) {
            // Removes one character of the raw value, so "1.5" goes to "1." and then to "1".
            setTextWithFormat(rawText.substring(0, rawText.length() - 1));
        }
    }
}
