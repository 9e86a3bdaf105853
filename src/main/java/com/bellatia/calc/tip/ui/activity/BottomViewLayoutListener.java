/*
 * Keeps the main activity's floating button above its bottom view by resetting the button's bottom
 * margin whenever the bottom view's top edge moves during layout.
 */
package com.bellatia.calc.tip.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bellatia.calc.tip.R;

/**
 * Layout change listener of the main activity's bottom view.
 */
public final class BottomViewLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public BottomViewLayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right,
                                     int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The target is the main activity.
        switch (kind) {
            default: {
                // Only a change of the top edge triggers the update, so a change of width alone
                // leaves the margin as it is.
                if (top != oldTop) {
                    // Keeps the floating button above the bottom view.
                    MainActivity self = (MainActivity) target;
                    // The cast requires the button's parent to be a CoordinatorLayout.
                    ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) self.floatingButton.getLayoutParams();
                    final int margin = self.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
                    // With a 16 px margin and a 56 px tall bottom view, the margin becomes 72 px.
                    lp.bottomMargin = margin + self.bottomView.getMeasuredHeight();
                    self.floatingButton.setLayoutParams(lp);
                }
                break;
            }
        }
    }

}
