/*
 * Stand-in for the Google Mobile Ads SDK (not served): only the members the app calls. It never
 * shows an ad; every load reports failure through the given callback.
 */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
    @Override
    public String toString() {
        return "no ad network (stand-in)";
    }
}
