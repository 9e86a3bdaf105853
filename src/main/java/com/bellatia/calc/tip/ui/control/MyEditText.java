/*
 * An AppCompatEditText with only the layout-inflation constructor, adding no behaviour of its own.
 */
package com.bellatia.calc.tip.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The number field of the shopping list rows. */
public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
