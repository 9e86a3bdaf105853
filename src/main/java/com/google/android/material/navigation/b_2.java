package com.google.android.material.navigation;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;

/**
 * Layout change listener of the main activity's bottom view.
 */
public final class b_2 implements View.OnLayoutChangeListener {
    public final int a;
    public final Object b;

    public b_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right,
                                     int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Kinds 0 and 1 belonged to Material's own navigation item and popup; any other value is the
        // main activity.
        switch (a) {
            default: {
                // Only a change in the top edge of v recomputes the margin; other layout changes
                // are skipped.
                if (top != oldTop) {
                    // Keeps the floating button above the bottom view.
                    MainActivity self = (MainActivity) b;
                    self.bottomView.getHeight();
                    self.bottomView.getMeasuredHeight();
                    ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) self.floatingButton.getLayoutParams();
                    final int margin = self.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
                    // For example, a 16 px margin and a 56 px measured bottom view give a 72 px
                    // bottom margin.
                    lp.bottomMargin = margin + self.bottomView.getMeasuredHeight();
                    self.floatingButton.setLayoutParams(lp);
                }
                break;
            }
        }
    }

}
