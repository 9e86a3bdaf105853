/*
 * Stand-in for the Google Mobile Ads SDK (not served): only the members the app calls. It never
 * shows an ad; every load reports failure through the given callback.
 */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Always fails synchronously with no fill; the real SDK loads asynchronously.
        callback.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL, "No ad network in this build."));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
