package com.bellatia.calc.tip.billing;

import android.app.Application;

import androidx.emoji2.text.t_2;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.s_2;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.y_2;
import com.google.android.gms.internal.play_billing.zzco;
import com.bellatia.calc.tip.ui.activity.base.BillingAdBaseActivity;

import purchases.BillingCallback;
import purchases.PurchaseHolder;
import purchases.PurchasesResponseListener;

import java.util.HashMap;
import java.util.List;

import queries.PurchaseQuery;

import callbacks.WidgetSettingsNavigator;

import builders.ProductBuilder;
import checks.ArrayChecks;
import collections.FixedList;
import logging.DialogUtils;
import params.DetailsQueryBuilder;

/**
 * Handles the billing client connection, the product details and the purchases of the application.
 */
public class BillingClientLifecycle implements s_2, m_2 {

    public final Application application;
    public b_2 billingClient;
    /**
     * Volatile so a write from one thread is seen by others.
     */
    public volatile static BillingClientLifecycle INSTANCE;
    public BillingCallback billingHost;

    public final PurchaseHolder purchaseHolder = new PurchaseHolder();
    public final a0_2 purchasesLiveData = new a0_2();

    /**
     * Product details keyed by product id, for subscriptions and for in-app products.
     */
    public final a0_2 subsDetailsLiveData = new a0_2();
    public final a0_2 inappDetailsLiveData = new a0_2();
    /**
     * The host is notified only once both flags are set, and they are never reset. After that,
     * every handlePurchase call notifies the host again.
     */
    public boolean inappChecked = false;
    public boolean subsChecked = false;
    public n_2 inappPurchase = null;
    public n_2 subsPurchase = null;
    /**
     * Makes d send one extra details query. Only responses after that one reach the host.
     */
    public boolean detailsQueried = false;

    public BillingClientLifecycle(Application app) {
        application = app;
    }

    /**
     * Handler to billing updates
     */
    public final void handlePurchase(n_2 purchase, String type) {
        if (type == null) {
            // A null type marks both product types as checked.
            subsChecked = true;
            inappChecked = true;
        } else if (type.equals("inapp")) {
            inappPurchase = purchase;
            inappChecked = true;
        } else if (type.equals("subs")) {
            subsPurchase = purchase;
            subsChecked = true;
        }
        // A null purchase skips acknowledgment but still reaches the host check below.
        if (purchase != null) {
            DialogUtils.logDebug("handlePurchase" + ", sku: " + ((purchase.a().size() > 0) ? purchase.a().get(0) : "none")
                    + ", purchase state: " + purchase.b(), "BillingLifecycle");
            // 1: purchased
            if (purchase.b() == 1) {
                DialogUtils.logDebug("handlePurchase, purchased: " + ((purchase.a().size() > 0) ? purchase.a().get(0) : "none"), "BillingLifecycle");
                // A missing acknowledged field counts as acknowledged, so only an explicit false
                // sends an acknowledgment.
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    String purchaseToken = purchase.c();
                    if (purchaseToken == null) {
                        // The exception leaves handlePurchase and ends the processPurchases loop,
                        // so later purchases are not handled.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    t_2 acknowledgePurchaseParams =
                            new t_2(1);
                    acknowledgePurchaseParams.b = purchaseToken;
                    // Acknowledgment is asynchronous; its result goes to WidgetSettingsNavigator
                    // with kind 13.
                    billingClient.a(acknowledgePurchaseParams, new WidgetSettingsNavigator(this, 13));
                }
            }
        }

        if (billingHost != null && inappChecked && subsChecked) {
            // Priority is the subscription, then the in-app purchase, then the purchase passed in,
            // which may be null.
            if (subsPurchase != null) {
                ((BillingAdBaseActivity) billingHost).onPurchaseChecked(subsPurchase);
            } else if (inappPurchase != null) {
                ((BillingAdBaseActivity) billingHost).onPurchaseChecked(inappPurchase);
            } else {
                ((BillingAdBaseActivity) billingHost).onPurchaseChecked(purchase);
            }
        }
    }

    /**
     * Setup result. Code 0 queries details for calc_no_ads and then the existing purchases; any
     * other code is only logged.
     */
    public final void c(f_2 billingResult) {
        final int responseCode = billingResult.a;
        DialogUtils.logDebug("onBillingSetupFinished: " + responseCode + " " + billingResult.b, "BillingLifecycle");

        if (responseCode == 0) {
            DialogUtils.logDebug("queryProductDetails", "BillingLifecycle");
            DetailsQueryBuilder params =
                    new DetailsQueryBuilder();
            ProductBuilder productList = new ProductBuilder(12, null);
            productList.productId = "calc_no_ads";
            productList.productType = "inapp";
            p_2 product = productList.build();
            Object[] items = new Object[1];
            items[0] = product;
            // Null entries are rejected before the array is wrapped in a list.
            ArrayChecks.requireNonNullElements(1, items);
            params.setProductList(FixedList.fromArray(1, items));
            if (((zzco) params.productList) == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            q_2 queryProductDetailsParams =
                    new q_2(params);

            DialogUtils.logDebug("queryProductDetailsAsync[" + "subs" + "]", "BillingLifecycle");
            billingClient.f(queryProductDetailsParams, this);

            queryPurchases();
        }
    }

    /**
     * Builds the client with pending one-time purchases enabled, which the check below requires,
     * and this object as the purchase listener. The connection starts only if the client is not
     * already ready.
     */
    @c0_2(androidx.lifecycle.m_2.ON_CREATE)
    public void create(BillingCallback host) {
        DialogUtils.logDebug("ON_CREATE", "BillingLifecycle");
        billingHost = host;
        com.android.billingclient.api.a_2 builder = new com.android.billingclient.api.a_2(application);
        builder.c = this;
        h_2 pendingPurchaseParams =
                new h_2();
        pendingPurchaseParams.a = true;
        pendingPurchaseParams.b = false;
        builder.a = pendingPurchaseParams;
        if (application == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (builder.a == null || !builder.a.a) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        if (builder.c != null) {
            billingClient = builder.a()
                    ? new y_2(builder.a, application, builder.c)
                    : new b_2(builder.a, application, builder.c);
        } else {
            billingClient = builder.a()
                    ? new y_2(builder.a, application)
                    : new b_2(builder.a, application);
        }

        final b_2 bc = billingClient;
        if (!bc.d()) {
            DialogUtils.logDebug("BillingClient: Start connection...", "BillingLifecycle");
            // The setup result arrives in c.
            bc.h(this);
        }
    }

    /**
     * Details response. If any entry is inapp, the whole map goes to the in-app live data;
     * otherwise it goes to the subscription live data.
     */
    public final void d(f_2 billingResult, List details) {
        final int responseCode = billingResult.a;
        final String debugMessage = billingResult.b;

        if (responseCode == 0) {
            DialogUtils.logDebug("onProductDetailsResponse" + ", code: " + responseCode + ", list count: " + details.size()
                    + ", debugMsg: " + debugMessage, "BillingLifecycle");
            boolean inapp = false;
            HashMap<String, com.android.billingclient.api.l_2> skuDetailsMap = new HashMap<>();
            for (int i = 0; i < details.size(); i++) {
                com.android.billingclient.api.l_2 skuDetails = (com.android.billingclient.api.l_2) details.get(i);
                if (skuDetails.d.equals("inapp")) {
                    inapp = true;
                }
                // A later entry with the same product id replaces an earlier one.
                skuDetailsMap.put(skuDetails.c, skuDetails);
            }
            if (inapp) {
                inappDetailsLiveData.f(skuDetailsMap);
            } else {
                subsDetailsLiveData.f(skuDetailsMap);
            }
        } else {
            DialogUtils.logDebug("onProductDetailsResponse: " + responseCode + " " + debugMessage, "BillingLifecycle");
        }
        // The first response, even a failed one, triggers one identical query. Only the second and
        // later responses reach the host.
        if (!detailsQueried) {
            detailsQueried = true;
            DetailsQueryBuilder params =
                    new DetailsQueryBuilder();
            ProductBuilder productList = new ProductBuilder(12, null);
            productList.productId = "calc_no_ads";
            productList.productType = "inapp";
            p_2 product = productList.build();
            Object[] items = new Object[1];
            items[0] = product;
            ArrayChecks.requireNonNullElements(1, items);
            params.setProductList(FixedList.fromArray(1, items));
            if (((zzco) params.productList) == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            q_2 queryProductDetailsParams =
                    new q_2(params);

            DialogUtils.logDebug("queryProductDetailsAsync[" + "inapp" + "] in onProductDetailsResponse", "BillingLifecycle");
            billingClient.f(queryProductDetailsParams, this);
        } else {
            if (billingHost != null) {
                ((BillingAdBaseActivity) billingHost).onProductDetailsResponse(responseCode);
            }
        }
    }

    @c0_2(androidx.lifecycle.m_2.ON_DESTROY)
    public void destroy() {
        DialogUtils.logDebug("ON_DESTROY", "BillingLifecycle");
        final b_2 bc = billingClient;
        // Requires create to have run, since billingClient is null until then. Only a ready client
        // is closed.
        if (bc.d()) {
            DialogUtils.logDebug("BillingClient can only be used once -- closing connection", "BillingLifecycle");
            bc.c();
        }
    }

    /**
     * Purchase updates. Only code 0 processes the list, with a null type so both flags get set.
     * Codes 1, 5 and 7 only log; other codes do nothing.
     */
    public final void e(f_2 billingResult, List list) {
        if (billingResult == null) {
            DialogUtils.logError("onPurchasesUpdated: null BillingResult", "BillingLifecycle");
            return;
        }
        final int responseCode = billingResult.a;
        final String debugMessage = billingResult.b;
        DialogUtils.logDebug("onPurchasesUpdated: " + responseCode + " " + debugMessage, "BillingLifecycle");

        switch (responseCode) {
            case 0:
                if (list == null) {
                    DialogUtils.logDebug("onPurchasesUpdated: null purchase list", "BillingLifecycle");
                    // A null list is published as-is, but handlePurchase is never called, so the
                    // host is not notified.
                    processPurchases(null, null);
                } else {
                    processPurchases(null, list);
                }
                break;
            case 1:
                // Handle an error caused by a user cancelling the purchase flow.
                DialogUtils.logDebug("onPurchasesUpdated: User canceled the purchase", "BillingLifecycle");
                break;
            case 5:
                DialogUtils.logError("onPurchasesUpdated: Developer error means that Google Play " +
                                "does not recognize the configuration. If you are just getting started, " +
                                "make sure you have configured the application correctly in the " +
                                "Google Play Console. The SKU product ID must match and the APK you " +
                                "are using must be signed with release keys."
                        , "BillingLifecycle");
                break;
            case 7:
                // Item already owned.
                DialogUtils.logDebug("onPurchasesUpdated: The user already owns this item", "BillingLifecycle");
                break;
        }
    }

    /**
     * Publishes the purchases and handles each of them.
     */
    public final void processPurchases(String type, List<n_2> purchasesList) {
        if (purchasesList != null) {
            DialogUtils.logDebug("processPurchases: " + purchasesList.size() + " purchase(s)", "BillingLifecycle");
        } else {
            DialogUtils.logDebug("processPurchases: with no purchases", "BillingLifecycle");
        }
        // The holder and the live data are updated before any handling, even for a null or empty
        // list.
        purchaseHolder.f(purchasesList);
        purchasesLiveData.f(purchasesList);

        if (purchasesList != null) {
            int acknowledged = 0;
            int unacknowledged = 0;
            for (n_2 purchase : purchasesList) {
                if (purchase.c.optBoolean("acknowledged", true)) {
                    acknowledged++;
                } else {
                    unacknowledged++;
                }
                handlePurchase(purchase, type);
            }
            DialogUtils.logDebug("logAcknowledgementStatus: acknowledged=" + acknowledged +
                            " unacknowledged=" + unacknowledged
                    , "BillingLifecycle");
            // An empty list still calls handlePurchase once with a null purchase, so the type is
            // marked checked.
            if (acknowledged == 0 && unacknowledged == 0) {
                handlePurchase(null, type);
            }
        }
    }

    /**
     * Queries the existing in-app and subscription purchases.
     */
    public final void queryPurchases() {
        // A client that is not ready is only logged; both queries below still run.
        if (!billingClient.d()) {
            DialogUtils.logError("queryPurchases: BillingClient is not ready", "BillingLifecycle");
        }
        DialogUtils.logDebug("queryPurchases: " + "INAPP", "BillingLifecycle");
        PurchaseQuery paramsInApp =
                new PurchaseQuery();
        paramsInApp.productType = "inapp";
        b_2 bc = billingClient;
        // Two separate async queries; listener kind 0 receives inapp results and kind 1 receives
        // subs results.
        bc.g(new t_2(paramsInApp), new PurchasesResponseListener(this, 0));
        DialogUtils.logDebug("queryPurchases: " + "SUBS", "BillingLifecycle");
        PurchaseQuery paramsSubs =
                new PurchaseQuery();
        paramsSubs.productType = "subs";
        bc = billingClient;
        bc.g(new t_2(paramsSubs), new PurchasesResponseListener(this, 1));
    }

}
