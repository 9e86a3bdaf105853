/*
 * Stand-in for the Google Mobile Ads SDK (not served): only the members the app calls. It never
 * shows an ad; every load reports failure through the given callback.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /** The "no fill" code: there is no ad to show. */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
