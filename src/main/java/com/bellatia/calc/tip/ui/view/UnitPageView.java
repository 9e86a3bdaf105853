package com.bellatia.calc.tip.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Spinner;

/**
 * One page of the unit converter; unitSpinner selects its unit.
 */
public class UnitPageView extends LinearLayout {
    public Spinner unitSpinner;

    public UnitPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
