/*
 * Shows a numeric string through AppSettings.formatNumber with grouping and the given count of
 * decimals, adding "%" in PERCENT format.
 */
package com.bellatia.calc.tip.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import input.FormatType;
import settings.AppSettings;

/** A text view that shows a number rounded to a given count of decimals, with grouping. */
public class NumberFormatTextView extends AppCompatTextView {
    public FormatType formatType = FormatType.NUMBER;

    public NumberFormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormatType(FormatType formatType) {
        // Takes effect only at the next setTextWithFormat call; the text already shown is not
        // redrawn.
        this.formatType = formatType;
    }

    public void setTextWithFormat(String number, int decimals) {
        // number must parse as a double, or Double.parseDouble throws.
        String text = AppSettings.formatNumber(Double.parseDouble(number), decimals, true);
        setText(formatType == FormatType.PERCENT ? text + "%" : text);
    }
}
