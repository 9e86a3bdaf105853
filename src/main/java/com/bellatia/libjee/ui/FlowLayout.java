/*
 * Wraps Material's internal flow layout under this library's own name, offering the two
 * constructors needed to create it from code or from XML.
 */
package com.bellatia.libjee.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out left to right and wraps them onto new lines (Material's flow layout).
 */
public class FlowLayout extends com.google.android.material.internal.FlowLayout {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
