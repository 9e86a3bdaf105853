/*
 * An AppCompatEditText subclass with the two usual constructors, adding no behaviour of its own.
 */
package com.bellatia.calc.tip.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field that shows a calculator expression.
 */
public class CalcEditText extends AppCompatEditText {
    public CalcEditText(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from layout XML.
     */
    public CalcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
