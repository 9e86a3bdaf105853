package com.google.android.material.navigation;

import android.view.KeyEvent;
import android.view.View;

import androidx.activity.d_2;
import androidx.drawerlayout.widget.DrawerLayout;

import backhandling.BackDelegate;
import backhandling.BackHandler;

import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.utils.Application;

import drawer.DrawerCallback;

import fragments.FabFragment;
import fragments.LockedDrawerFragment;
import fragments.LockedPageFragment;
import fragments.LockedPanelFragment;
import fragment.ShoppingDetailConstants;
import fragment.UnitPriceDetailFragment;

/**
 * Listener for the drawer.
 */
public final class l_2 implements DrawerCallback {
    public final int a;
    public final KeyEvent.Callback b;

    public l_2(NavigationView target) {
        a = 0;
        this.b = target;
    }

    public l_2(MainActivity target) {
        a = 1;
        this.b = target;
    }

    @Override
    public final void a(int newState) {
        // Kind 0 ignores state changes; any other kind forwards them through MainActivity.
        switch (a) {
            case 0: {
                break;
            }
            default: {
                // The shared flag is true in every state except idle. It is set before the
                // listener is called, so the listener sees the new value.
                Application.drawerMoving = (newState != DrawerLayout.STATE_IDLE);
                MainActivity self = (MainActivity) b;
                if (self.drawerListener != null) {
                    self.drawerListener.a(newState);
                }
                if (Application.drawerMoving) {
                    // Any non-idle state calls f on the floating button, once per state change.
                    self.floatingButton.f(null, true);
                }
                break;
            }
        }
    }

    @Override
    public final void b(View drawerView, float slideOffset) {
        switch (a) {
            case 0: {
                break;
            }
            default: {
                MainActivity self = (MainActivity) b;
                if (self.drawerListener != null) {
                    self.drawerListener.b(drawerView, slideOffset);
                }
                break;
            }
        }
    }

    @Override
    public final void c(View drawerView) {
        switch (a) {
            case 0: {
                NavigationView self = (NavigationView) b;
                // The callback can report other drawer views; only this navigation view triggers
                // the back handler.
                if (drawerView == self) {
                    BackHandler beh = self.T;
                    // Posted so it runs after the current callback returns.
                    drawerView.post(new d_2(beh, 11));
                }
                break;
            }
            default: {
                MainActivity self = (MainActivity) b;
                // While one drawer is in this state the other is locked closed. For
                // ShoppingDetailConstants fragments the second drawer is unlocked again.
                if (drawerView == self.firstDrawer) {
                    self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, self.secondDrawer);
                } else {
                    self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, self.firstDrawer);

                    if (self.currentFragment instanceof ShoppingDetailConstants) {
                        self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, self.secondDrawer);
                    }
                }
                if (self.drawerListener != null) {
                    self.drawerListener.c(drawerView);
                }

                // INVISIBLE keeps the bottom view's space in the layout; d makes it visible again.
                if (self.bottomView != null) {
                    self.bottomView.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public final void d(View drawerView) {
        switch (a) {
            case 0: {
                NavigationView self = (NavigationView) b;
                if (drawerView == self) {
                    BackHandler beh = self.T;
                    BackDelegate listener = beh.delegate;
                    if (listener != null) {
                        // The back delegate is detached only if one is set.
                        listener.detach(beh.targetView);
                    }
                    // i runs with the current size only when P is set and O is nonzero. Resetting
                    // O first makes repeated calls skip i.
                    if (self.P && self.O != 0) {
                        self.O = 0;
                        self.i(self.getWidth(), self.getHeight());
                    }
                }
                break;
            }
            default: {
                MainActivity self = (MainActivity) b;
                // The first drawer is always unlocked here. The second stays locked closed for the
                // listed fragment types and is unlocked otherwise.
                self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, self.firstDrawer);
                if (self.currentFragment instanceof LockedDrawerFragment || self.currentFragment instanceof LockedPanelFragment
                        || self.currentFragment instanceof LockedPageFragment || self.currentFragment instanceof ShoppingDetailConstants) {
                    self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, self.secondDrawer);
                } else {
                    self.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, self.secondDrawer);
                }

                // i on the floating button runs only for these fragment types.
                if (self.currentFragment instanceof FabFragment || self.currentFragment instanceof ShoppingDetailConstants
                        || self.currentFragment instanceof UnitPriceDetailFragment) {
                    self.floatingButton.i(null, true);
                }
                if (self.drawerListener != null) {
                    self.drawerListener.d(drawerView);
                }
                if (self.bottomView != null) {
                    self.bottomView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

}
