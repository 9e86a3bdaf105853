/*
 * Stand-in for the Google Mobile Ads SDK (not served): only the members the app calls. It never
 * shows an ad; every load reports failure through the given callback.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back synchronously; the real SDK completes initialization asynchronously.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
