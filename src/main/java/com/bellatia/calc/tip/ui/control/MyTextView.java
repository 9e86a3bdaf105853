/*
 * Groups long digit runs in formula text before showing it, with the grouping mark chosen opposite
 * to NumberSettings.decimalSeparator.
 */
package com.bellatia.calc.tip.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prefs.NumberSettings;

/**
 * A text view for formulas: setTextWithFormulaFormat groups the whole part of each number
 * ("= 1234567.5" shows "= 1,234,567.5").
 */
public class MyTextView extends AppCompatTextView {
    /**
     * Runs of three digits or fewer need no mark, so only runs of four or more are matched.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d{4,}");

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextWithFormulaFormat(String text) {
        Matcher matcher = NUMBER.matcher(text);
        StringBuffer out = new StringBuffer();
        char grouping = NumberSettings.decimalSeparator == ',' ? '.' : ',';
        while (matcher.find()) {
            // digits after a decimal separator are a fraction and stay as they are
            boolean fraction = matcher.start() > 0 && text.charAt(matcher.start() - 1) == NumberSettings.decimalSeparator;
            String digits = matcher.group();
            StringBuilder grouped = new StringBuilder(digits);
            // Inserting from the right keeps the earlier positions valid: "1234567" gets a mark at
            // 4, then at 1, giving "1,234,567".
            for (int i = digits.length() - 3; i > 0 && !fraction; i -= 3) {
                grouped.insert(i, grouping);
            }
            // The replacement holds only digits and the mark, none of which are special to
            // appendReplacement.
            matcher.appendReplacement(out, grouped.toString());
        }
        matcher.appendTail(out);
        setText(out.toString());
    }
}
