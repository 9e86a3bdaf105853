/*
 * One method with no arguments: it only signals readiness and passes no ad.
 */
package app.ui;

/**
 * Told when an interstitial ad is ready.
 */
public interface InterstitialAdReadyListener {
    void onAdLoaded();
}
