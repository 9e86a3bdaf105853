/*
 * Adds the "remove ads" purchase check to an ad screen. Every such screen registers one shared
 * BillingClientLifecycle as a lifecycle observer, and onPurchaseChecked marks the app premium and
 * drops the ads once the purchase is confirmed.
 */
package com.bellatia.calc.tip.ui.activity.base;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.bellatia.calc.tip.billing.BillingClientLifecycle;

import settings.AppSettings;

/**
 * A screen with ads that checks the "remove ads" purchase.
 */
public class BillingAdBaseActivity extends AdBaseActivity {
    public static final String NO_ADS_PRODUCT = "calc_no_ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BillingClientLifecycle.INSTANCE == null) {
            // Built with the Application, not the activity, because the one instance is shared by
            // later screens.
            BillingClientLifecycle.INSTANCE = new BillingClientLifecycle(getApplication());
        }
        getLifecycle().addObserver(BillingClientLifecycle.INSTANCE);
    }

    /** Only a purchased "remove ads" marks the app paid; the ads go away. */
    public void onPurchaseChecked(Purchase purchase) {
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && purchase.getProducts().contains(NO_ADS_PRODUCT)) {
            AppSettings.setPremium(this, true);
            if (adLayout != null) {
                // Clearing the views and fields removes the shown banner at once; later initAd
                // calls return early because premium is now set.
                adLayout.removeAllViews();
            }
            adView = null;
            interstitialAd = null;
        }
    }

    public void onProductDetailsResponse(int responseCode) {
    }
}
