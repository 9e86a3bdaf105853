/*
 * Stand-in for the Google Mobile Ads SDK (not served): only the members the app calls. It never
 * shows an ad; every load reports failure through the given callback.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
