/*
 * Connects to the Play Billing service when its lifecycle owner is created, then asks for the
 * details of the "calc_no_ads" in-app product and for the existing in-app and subscription
 * purchases. Details responses are grouped into a map by product id and posted to one of two
 * LiveData. Purchases from onPurchasesUpdated pass through processPurchases into handlePurchase,
 * which acknowledges purchased items not yet acknowledged. The host activity, cast to
 * BillingAdBaseActivity, learns the chosen purchase only after both the in-app and subscription
 * sides are checked, and gets details responses only after one extra query; ON_DESTROY closes a
 * ready connection.
 */
package com.bellatia.calc.tip.billing;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bellatia.calc.tip.ui.activity.base.BillingAdBaseActivity;

import purchases.PurchasesResponseListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import logging.DialogUtils;

/**
 * Handles the billing client connection, the product details and the purchases of the application.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener,
        ProductDetailsResponseListener, BillingClientStateListener {

    /**
     * Used only to build the billing client and to reach BillingManager after a details response.
     */
    public final Application application;
    /**
     * Built in create; destroy and queryPurchases dereference it, so they need create to have run
     * first.
     */
    public BillingClient billingClient;
    public volatile static BillingClientLifecycle INSTANCE;
    /**
     * Owner passed to create; every host callback casts it to BillingAdBaseActivity, so the owner
     * must be of that type.
     */
    public LifecycleOwner billingHost;

    /**
     * Both LiveData receive the same list from processPurchases, null included.
     */
    public final MutableLiveData<List<Purchase>> purchaseHolder = new MutableLiveData<>();
    public final MutableLiveData<List<Purchase>> purchasesLiveData = new MutableLiveData<>();

    /**
     * Product details keyed by product id, for subscriptions and for in-app products.
     */
    public final MutableLiveData<HashMap<String, ProductDetails>> subsDetailsLiveData = new MutableLiveData<>();
    public final MutableLiveData<HashMap<String, ProductDetails>> inappDetailsLiveData = new MutableLiveData<>();
    /**
     * Set by handlePurchase once the result for that product type has been handled; the host is
     * told only when both flags are true.
     */
    public boolean inappChecked = false;
    public boolean subsChecked = false;
    /**
     * Latest purchase recorded per type; a later handlePurchase for the same type overwrites it,
     * even with null.
     */
    public Purchase inappPurchase = null;
    public Purchase subsPurchase = null;
    /**
     * Makes onProductDetailsResponse send one extra details query. Only responses after that one reach the host.
     */
    public boolean detailsQueried = false;

    public BillingClientLifecycle(Application app) {
        application = app;
    }

    /**
     * Handler to billing updates
     */
    public final void handlePurchase(Purchase purchase, String type) {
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
        // A null purchase only updates the flags above and may still lead to a host notification.
        if (purchase != null) {
            DialogUtils.logDebug("handlePurchase" + ", sku: " + ((purchase.getProducts().size() > 0) ? purchase.getProducts().get(0) : "none")
                    + ", purchase state: " + purchase.getPurchaseState(), "BillingLifecycle");
            // 1: purchased
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                DialogUtils.logDebug("handlePurchase, purchased: " + ((purchase.getProducts().size() > 0) ? purchase.getProducts().get(0) : "none"), "BillingLifecycle");
                // Only purchased, unacknowledged items are acknowledged; pending purchases are
                // skipped.
                if (!purchase.isAcknowledged()) {
                    String purchaseToken = purchase.getPurchaseToken();
                    // A missing token throws out of handlePurchase, so the host notification below
                    // is skipped for that call.
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    // Acknowledgment is asynchronous; its result is only logged.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> DialogUtils.logDebug(
                            "acknowledgePurchase: " + result.getResponseCode() + " " + result.getDebugMessage(), "BillingLifecycle"));
                }
            }
        }

        if (billingHost != null && inappChecked && subsChecked) {
            if (subsPurchase != null) {
                ((BillingAdBaseActivity) billingHost).onPurchaseChecked(subsPurchase);
            } else if (inappPurchase != null) {
                ((BillingAdBaseActivity) billingHost).onPurchaseChecked(inappPurchase);
            } else {
                ((BillingAdBaseActivity) billingHost).onPurchaseChecked(purchase);
            }
        }
    }

    public final void onBillingSetupFinished(BillingResult billingResult) {
        final int responseCode = billingResult.getResponseCode();
        DialogUtils.logDebug("onBillingSetupFinished: " + responseCode + " " + billingResult.getDebugMessage(), "BillingLifecycle");

        // Code 0 is BillingResponseCode.OK; any other setup result is only logged and nothing is
        // queried.
        if (responseCode == 0) {
            DialogUtils.logDebug("queryProductDetails", "BillingLifecycle");
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("calc_no_ads").setProductType("inapp").build();
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build();

            DialogUtils.logDebug("queryProductDetailsAsync[" + "subs" + "]", "BillingLifecycle");
            // The response goes to onProductDetailsResponse of this instance, which then sends one
            // more query.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);

            // Purchases are queried right away, without waiting for the details response.
            queryPurchases();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create(LifecycleOwner host) {
        DialogUtils.logDebug("ON_CREATE", "BillingLifecycle");
        billingHost = host;
        // A new client is built on each ON_CREATE, with this instance as its purchases listener
        // and pending one-time purchases enabled.
        billingClient = BillingClient.newBuilder(application).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        final BillingClient bc = billingClient;
        if (!bc.isReady()) {
            DialogUtils.logDebug("BillingClient: Start connection...", "BillingLifecycle");
            // The setup result arrives in onBillingSetupFinished.
            bc.startConnection(this);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> details) {
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();

        if (responseCode == 0) {
            DialogUtils.logDebug("onProductDetailsResponse" + ", code: " + responseCode + ", list count: " + details.size()
                    + ", debugMsg: " + debugMessage, "BillingLifecycle");
            // One in-app item routes the whole map to inappDetailsLiveData; an empty list has
            // none, so an empty map goes to subsDetailsLiveData.
            boolean inapp = false;
            HashMap<String, ProductDetails> skuDetailsMap = new HashMap<>();
            for (int i = 0; i < details.size(); i++) {
                ProductDetails skuDetails = details.get(i);
                if (skuDetails.getProductType().equals("inapp")) {
                    inapp = true;
                }
                // Products with the same id keep only the last one in the list.
                skuDetailsMap.put(skuDetails.getProductId(), skuDetails);
            }
            if (inapp) {
                inappDetailsLiveData.postValue(skuDetailsMap);
            } else {
                subsDetailsLiveData.postValue(skuDetailsMap);
            }
            // postValue delivers on the main thread later, so pricesChanged can run before
            // observers see the new map.
            billing.BillingManager.getInstance(application).pricesChanged();
        } else {
            DialogUtils.logDebug("onProductDetailsResponse: " + responseCode + " " + debugMessage, "BillingLifecycle");
        }
        // The extra query is sent whatever the first response code was: setup's query yields
        // response 1, which sends query 2, and response 2 is the first one the host receives.
        if (!detailsQueried) {
            detailsQueried = true;
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("calc_no_ads").setProductType("inapp").build();
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build();

            DialogUtils.logDebug("queryProductDetailsAsync[" + "inapp" + "] in onProductDetailsResponse", "BillingLifecycle");
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
        } else {
            if (billingHost != null) {
                ((BillingAdBaseActivity) billingHost).onProductDetailsResponse(responseCode);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        DialogUtils.logDebug("ON_DESTROY", "BillingLifecycle");
        final BillingClient bc = billingClient;
        // A client that is not ready is left without calling endConnection.
        if (bc.isReady()) {
            DialogUtils.logDebug("BillingClient can only be used once -- closing connection", "BillingLifecycle");
            bc.endConnection();
        }
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult == null) {
            DialogUtils.logError("onPurchasesUpdated: null BillingResult", "BillingLifecycle");
            return;
        }
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        DialogUtils.logDebug("onPurchasesUpdated: " + responseCode + " " + debugMessage, "BillingLifecycle");

        // Codes 0, 1, 5 and 7 are OK, USER_CANCELED, DEVELOPER_ERROR and ITEM_ALREADY_OWNED; any
        // other code gets only the log above.
        switch (responseCode) {
            case 0:
                // The null type makes handlePurchase mark both sides checked, but a null list
                // never reaches handlePurchase, so only the LiveData receive null.
                if (list == null) {
                    DialogUtils.logDebug("onPurchasesUpdated: null purchase list", "BillingLifecycle");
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
    public final void processPurchases(String type, List<Purchase> purchasesList) {
        if (purchasesList != null) {
            DialogUtils.logDebug("processPurchases: " + purchasesList.size() + " purchase(s)", "BillingLifecycle");
        } else {
            DialogUtils.logDebug("processPurchases: with no purchases", "BillingLifecycle");
        }
        // Posted before the loop, so observers get the list whether or not handling a purchase
        // throws.
        purchaseHolder.postValue(purchasesList);
        purchasesLiveData.postValue(purchasesList);

        if (purchasesList != null) {
            int acknowledged = 0;
            int unacknowledged = 0;
            // With two purchases, one acknowledged, the counts end at 1 and 1 and handlePurchase
            // runs twice with the same type.
            for (Purchase purchase : purchasesList) {
                if (purchase.isAcknowledged()) {
                    acknowledged++;
                } else {
                    unacknowledged++;
                }
                handlePurchase(purchase, type);
            }
            DialogUtils.logDebug("logAcknowledgementStatus: acknowledged=" + acknowledged +
                            " unacknowledged=" + unacknowledged
                    , "BillingLifecycle");
            // An empty list still calls handlePurchase once with null, so the type is marked
            // checked and the host can learn there is no purchase.
            if (acknowledged == 0 && unacknowledged == 0) {
                handlePurchase(null, type);
            }
        }
    }

    /**
     * Queries the existing in-app and subscription purchases.
     */
    public final void queryPurchases() {
        // A client that is not ready is only logged; both queries are still sent.
        if (!billingClient.isReady()) {
            DialogUtils.logError("queryPurchases: BillingClient is not ready", "BillingLifecycle");
        }
        DialogUtils.logDebug("queryPurchases: " + "INAPP", "BillingLifecycle");
        QueryPurchasesParams paramsInApp =
                QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        BillingClient bc = billingClient;
        // The listener gets this instance and 0 for the in-app query, 1 for the subscription
        // query.
        bc.queryPurchasesAsync(paramsInApp, new PurchasesResponseListener(this, 0));
        DialogUtils.logDebug("queryPurchases: " + "SUBS", "BillingLifecycle");
        QueryPurchasesParams paramsSubs =
                QueryPurchasesParams.newBuilder().setProductType("subs").build();
        bc = billingClient;
        bc.queryPurchasesAsync(paramsSubs, new PurchasesResponseListener(this, 1));
    }

}
