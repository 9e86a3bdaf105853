/*
 * Load callback that stores the result of an interstitial ad request on the activity. A failure
 * clears the activity's interstitialAd field. A success stores the ad, notifies any ready listener
 * and attaches a full-screen content callback.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.bellatia.calc.tip.ui.activity.base.AdBaseActivity;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdBaseActivity activity;

    public InterstitialLoadCallback(AdBaseActivity adBaseActivity) {
        this.activity = adBaseActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // After a failed load the field is null, so the activity holds no interstitial to show.
        this.activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdBaseActivity adBaseActivity = this.activity;
        adBaseActivity.interstitialAd = interstitialAd;
        // The ready listener is told before the content callback is attached to the ad.
        InterstitialAdReadyListener readyListener = adBaseActivity.interstitialAdListener;
        if (readyListener != null) {
            readyListener.onAdLoaded();
        }
        // The field is read back from the activity, so the content callback goes on whatever ad
        // the field holds after the listener has run.
        this.activity.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }
}
