/*
 * Stand-in for the Google Mobile Ads SDK (not served): only the members the app calls. It never
 * shows an ad; every load reports failure through the given callback.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails synchronously with no fill; the real SDK loads and reports asynchronously.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL, "No ad network in this build."));
        }
    }
}
