/*
 * A horizontal container for the landscape keypad that forwards every click it receives to
 * keyListener, so the keys can register this view as their listener while the owner handles all of
 * them in one place.
 */
package com.bellatia.calc.tip.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The calculator keypad in landscape; its keys report clicks to it.
 */
public class KeypadLandView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by the owner; while it is null, key clicks are dropped.
     */
    public View.OnClickListener keyListener;

    public KeypadLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Passes a key click on to keyListener. */
    @Override
    public void onClick(View view) {
        if (keyListener != null) {
            keyListener.onClick(view);
        }
    }
}
