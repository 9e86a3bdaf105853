/*
 * Sets up ads for a screen unless AppSettings reports the app as premium. initAd initializes
 * Mobile Ads, places one banner in adLayout and starts an interstitial load whose result goes to
 * InterstitialLoadCallback.
 */
package com.bellatia.calc.tip.ui.activity.base;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.AdInitListener;
import app.ui.BannerAdListener;
import app.ui.InterstitialAdReadyListener;
import app.ui.InterstitialLoadCallback;
import settings.AppSettings;

/**
 * A screen with an ad strip (adLayout, with adEmptyLayout as its placeholder); ads only while the
 * app is not paid.
 */
public class AdBaseActivity extends BaseActivity {
    /** Google's published sample ad units. */
    public static final String BANNER_AD_UNIT = "ca-app-pub-3940256099942544/6300978111";
    public static final String INTERSTITIAL_AD_UNIT = "ca-app-pub-3940256099942544/1033173712";

    public AdView adView;
    public ViewGroup adLayout;
    public View adEmptyLayout;
    public InterstitialAd interstitialAd;
    public InterstitialAdReadyListener interstitialAdListener;

    /**
     * A subclass must assign adLayout before calling this or no banner is made; the interstitial
     * is still requested.
     */
    public void initAd() {
        if (AppSettings.isPremium(this)) {
            return;
        }
        MobileAds.initialize(this, new AdInitListener());
        // The adView null check keeps repeated calls from adding a second banner to adLayout.
        if (adLayout != null && adView == null) {
            adView = new AdView(this);
            adView.setAdUnitId(BANNER_AD_UNIT);
            adView.setAdListener(new BannerAdListener(this));
            adLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        // Runs on every call that passes the premium check, so each call starts a new load.
        InterstitialAd.load(this, INTERSTITIAL_AD_UNIT, new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
    }
}
