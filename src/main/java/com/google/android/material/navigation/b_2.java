package com.google.android.material.navigation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.c_2;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import popups.AnchoredPopup;

/**
 * Layout change listener shared by a navigation bar item, an anchored popup and the main activity.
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
        // The kind chosen at construction decides what b is cast to: 0 navigation item, 1 popup,
        // any other value the main activity.
        switch (a) {
            case 0: {
                NavigationBarItemView self = (NavigationBarItemView) b;
                // Bounds sync only while M is visible and g0_3 is set; otherwise this layout pass
                // is ignored.
                if (self.M.getVisibility() == View.VISIBLE && self.g0_3 != null) {
                    Rect rect = new Rect();
                    self.M.getDrawingRect(rect);
                    self.g0_3.setBounds(rect);
                    self.g0_3.updateAnchor(self.M, null);
                }
                break;
            }
            case 1: {
                AnchoredPopup self = (AnchoredPopup) b;
                int[] location = new int[2];
                // Screen x and the visible display frame are refreshed on every layout pass, even
                // when nothing moved.
                v.getLocationOnScreen(location);
                self.screenX = location[0];
                v.getWindowVisibleDisplayFrame(self.displayFrame);
                break;
            }
            default: {
                // Only a change in the top edge of v recomputes the margin; other layout changes
                // are skipped.
                if (top != oldTop) {
                    // Keeps the floating button above the bottom view.
                    MainActivity self = (MainActivity) b;
                    self.bottomView.getHeight();
                    self.bottomView.getMeasuredHeight();
                    ViewGroup.MarginLayoutParams lp = (c_2) self.floatingButton.getLayoutParams();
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
