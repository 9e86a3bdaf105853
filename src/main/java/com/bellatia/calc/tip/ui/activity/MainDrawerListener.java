/*
 * Coordinates the main activity's two drawers, floating button and bottom view as drawers move,
 * open and close, and passes each event on to the activity's drawerListener when it is set.
 * Opening one drawer locks the other closed; closing always unlocks the first drawer and unlocks
 * the second unless the current fragment is one of the locked types. The drawer state is also
 * published through the shared Application.drawerMoving flag, which is true while any drawer is
 * dragging or settling.
 */
package com.bellatia.calc.tip.ui.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bellatia.calc.tip.utils.Application;

import fragments.FabFragment;
import fragments.LockedDrawerFragment;
import fragments.LockedPageFragment;
import fragments.LockedPanelFragment;
import fragment.ShoppingDetailFragment;
import fragment.UnitPriceDetailFragment;

/**
 * Listener for the drawer.
 */
public final class MainDrawerListener implements DrawerLayout.DrawerListener {
    /**
     * The only constructor sets kind to 1, and each switch has just a default branch, so every
     * value takes the same path.
     */
    public final int kind;
    public final Object target;

    public MainDrawerListener(MainActivity target) {
        kind = 1;
        this.target = target;
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        // Kind 1 forwards the state changes through MainActivity.
        switch (kind) {
            default: {
                // Set before the event is passed on, so the activity's listener already sees the
                // new value.
                Application.drawerMoving = (newState != DrawerLayout.STATE_IDLE);
                MainActivity self = (MainActivity) target;
                if (self.drawerListener != null) {
                    self.drawerListener.onDrawerStateChanged(newState);
                }
                if (Application.drawerMoving) {
                    // Any non-idle state hides the floating button, once per state change.
                    self.floatingButton.hide();
                }
                break;
            }
        }
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        switch (kind) {
            default: {
                MainActivity self = (MainActivity) target;
                if (self.drawerListener != null) {
                    self.drawerListener.onDrawerSlide(drawerView, slideOffset);
                }
                break;
            }
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        switch (kind) {
            default: {
                MainActivity self = (MainActivity) target;
                // Opening the first drawer locks the second closed; opening the second locks the
                // first closed.
                if (drawerView == self.firstDrawer) {
                    self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, self.secondDrawer);
                } else {
                    self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, self.firstDrawer);

                    // onDrawerClosed locks the second drawer closed for a ShoppingDetailFragment,
                    // so here it is unlocked while open.
                    if (self.currentFragment instanceof ShoppingDetailFragment) {
                        self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, self.secondDrawer);
                    }
                }
                if (self.drawerListener != null) {
                    self.drawerListener.onDrawerOpened(drawerView);
                }

                // INVISIBLE keeps the bottom view's space in the layout; onDrawerClosed makes it visible again.
                if (self.bottomView != null) {
                    self.bottomView.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        switch (kind) {
            default: {
                MainActivity self = (MainActivity) target;
                // The first drawer is unlocked after any close, whatever the current fragment.
                self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, self.firstDrawer);
                // For these fragment types the second drawer stays locked closed, so it cannot be
                // swiped open.
                if (self.currentFragment instanceof LockedDrawerFragment || self.currentFragment instanceof LockedPanelFragment
                        || self.currentFragment instanceof LockedPageFragment || self.currentFragment instanceof ShoppingDetailFragment) {
                    self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, self.secondDrawer);
                } else {
                    self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, self.secondDrawer);
                }

                // The floating button is shown again only for these fragment types.
                if (self.currentFragment instanceof FabFragment || self.currentFragment instanceof ShoppingDetailFragment
                        || self.currentFragment instanceof UnitPriceDetailFragment) {
                    self.floatingButton.show();
                }
                // Passed on after the lock modes and the button are updated, so the activity's
                // listener sees their final state.
                if (self.drawerListener != null) {
                    self.drawerListener.onDrawerClosed(drawerView);
                }
                if (self.bottomView != null) {
                    self.bottomView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

}
