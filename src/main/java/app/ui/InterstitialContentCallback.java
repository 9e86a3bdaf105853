/*
 * Clears the activity's interstitialAd field, which it reaches through the
 * InterstitialLoadCallback it holds. After either event the activity has no ad to show until
 * another one is loaded.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callback of a loaded interstitial: once shown and closed, or failed to show, the ad
 * is used up.
 */
public final class InterstitialContentCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback callback;

    public InterstitialContentCallback(InterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        callback.activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        callback.activity.interstitialAd = null;
    }
}
