/*
 * Banner ad listener that, once an ad has loaded, plays the ad_show animation on the activity's ad
 * container and attaches an AdShowAnimationListener to it.
 */
package app.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.base.AdBaseActivity;

public final class BannerAdListener extends AdListener {
    public final AdBaseActivity activity;

    public BannerAdListener(AdBaseActivity adBaseActivity) {
        this.activity = adBaseActivity;
    }

    @Override
    public final void onAdLoaded() {
        // When the activity's adView field is null, the load is ignored and no animation starts.
        if (this.activity.adView != null) {
            Animation loadAnimation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.ad_show);
            loadAnimation.setAnimationListener(new AdShowAnimationListener(this));
            this.activity.adLayout.startAnimation(loadAnimation);
        }
    }
}
