/*
 * Reaches the activity through the BannerAdListener it is built with. The ad layout is made
 * visible at the start, so it can be seen while it animates. The placeholder is hidden only at the
 * end, and only when the activity has one.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the ad strip when its animation starts and hides the empty placeholder when it ends.
 */
public final class AdShowAnimationListener implements Animation.AnimationListener {
    public final BannerAdListener listener;

    public AdShowAnimationListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        listener.activity.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (listener.activity.adEmptyLayout != null) {
            listener.activity.adEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
