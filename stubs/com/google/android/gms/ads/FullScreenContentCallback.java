/*
 * Stand-in for the Google Mobile Ads SDK (not served): only the members the app calls. It never
 * shows an ad; every load reports failure through the given callback.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
