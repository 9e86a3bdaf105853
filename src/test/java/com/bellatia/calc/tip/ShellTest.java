/*
 * Robolectric tests of MainActivity's shell: action bar, the two drawers, bottom view, floating
 * button, ads and billing. BillingClientLifecycle is a shared singleton that the activity wires
 * up. The tests swap its billingClient for FakeClient and feed purchase query results through
 * PurchasesResponseListener. They then check acknowledgement calls, the premium flag in
 * AppSettings and whether ads are loaded.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.*;
import com.bellatia.calc.tip.billing.BillingClientLifecycle;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.utils.Application;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import purchases.PurchasesResponseListener;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Response code 0 is BillingClient's OK code; FakeClient returns it everywhere.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Clearing the singleton before setup makes each activity build a fresh
        // BillingClientLifecycle, rather than reuse one holding an earlier test's client or host.
        BillingClientLifecycle.INSTANCE = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startsWithActionBarDrawersAndUnpaidAds() {
        assertEquals("Tip", activity.getSupportActionBar().getTitle().toString());
        // Both drawers start unlocked, so either can be opened first.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout.getDrawerLockMode(activity.firstDrawer));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout.getDrawerLockMode(activity.secondDrawer));
        // Billing is unavailable under Robolectric (code 3): nothing is checked, the app stays unpaid.
        assertFalse(BillingClientLifecycle.INSTANCE.inappChecked || BillingClientLifecycle.INSTANCE.subsChecked);
        assertFalse(AppSettings.isPremium(activity));
        // The ads stand-in shows nothing and its interstitial load fails.
        assertNotNull(activity.adView);
        assertNull(activity.interstitialAd);
    }

    @Test
    public void drawersLockEachOtherAndHideTheBottomView() {
        // Opening without animation, then idling, runs the drawer callbacks. Opening one drawer
        // locks the other closed and hides the bottom view; closing restores both.
        activity.drawerLayout.openDrawer(activity.firstDrawer, false);
        ShadowLooper.idleMainLooper();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawerLayout.getDrawerLockMode(activity.secondDrawer));
        assertEquals(View.INVISIBLE, activity.bottomView.getVisibility());

        activity.drawerLayout.closeDrawer(activity.firstDrawer, false);
        ShadowLooper.idleMainLooper();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout.getDrawerLockMode(activity.firstDrawer));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout.getDrawerLockMode(activity.secondDrawer));
        assertEquals(View.VISIBLE, activity.bottomView.getVisibility());

        activity.drawerLayout.openDrawer(activity.secondDrawer, false);
        ShadowLooper.idleMainLooper();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawerLayout.getDrawerLockMode(activity.firstDrawer));
    }

    @Test
    public void movingDrawerSetsTheFlagHidesTheFabAndReachesTheListener() {
        List<Integer> states = new ArrayList<>();
        // The activity forwards drawer state changes to this replaceable field.
        // Application.drawerMoving must already be set when the forwarded callback runs.
        activity.drawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
                assertTrue(Application.drawerMoving);
            }
        };
        // Showing the button first makes the later hide observable.
        activity.floatingButton.show();
        ShadowLooper.idleMainLooper();
        activity.drawerLayout.openDrawer(activity.firstDrawer, true);
        ShadowLooper.idleMainLooper();
        // An animated open reports STATE_SETTLING first; only that first entry is compared, since
        // later states depend on the animation.
        assertEquals(Collections.singletonList(DrawerLayout.STATE_SETTLING), states.subList(0, 1));
        // The hide may still be animating, so "will be hidden" counts as hidden.
        assertTrue(activity.floatingButton.getVisibility() != View.VISIBLE || activity.floatingButton.isOrWillBeHidden());
    }

    @Test
    public void fabStaysAboveTheBottomView() {
        // The bottom view's layout change updates the floating button's bottom margin. A later
        // assertion shows this happens only when its top edge moves.
        View bottom = activity.bottomView;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.floatingButton.getLayoutParams();
        int before = lp.bottomMargin;
        bottom.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        // Same top edge, other height: nothing changes.
        bottom.layout(bottom.getLeft(), bottom.getTop(), bottom.getRight(), bottom.getTop() + 56);
        assertEquals(before, ((ViewGroup.MarginLayoutParams) activity.floatingButton.getLayoutParams()).bottomMargin);
        // The top edge moves: margin 16 px + measured 56 px.
        bottom.layout(bottom.getLeft(), bottom.getTop() - 56, bottom.getRight(), bottom.getTop());
        assertEquals(72, ((ViewGroup.MarginLayoutParams) activity.floatingButton.getLayoutParams()).bottomMargin);
    }

    private static Purchase purchase(int state, boolean acknowledged) throws JSONException {
        // Builds the Billing library's purchase JSON for product calc_no_ads with token t1. In
        // that library, purchaseState 0 reads as PURCHASED and 4 as PENDING.
        return new Purchase("{\"productId\":\"calc_no_ads\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"t1\",\"acknowledged\":" + acknowledged + "}", "sig");
    }

    @Test
    public void purchasedNoAdsIsAcknowledgedOnceAndMarksPaidWhenBothTypesAreChecked() throws Exception {
        BillingClientLifecycle billing = BillingClientLifecycle.INSTANCE;
        FakeClient client = new FakeClient();
        billing.billingClient = client;
        Purchase p = purchase(0, false);
        // The two listeners, built with second argument 0 and 1, answer the two purchase queries.
        // Premium is decided only after both have answered.
        new PurchasesResponseListener(billing, 0).onQueryPurchasesResponse(OK, Collections.singletonList(p));
        // A purchased, unacknowledged item is acknowledged through the client using its token.
        assertEquals(Collections.singletonList("t1"), client.acknowledged);
        assertFalse("host waits for the subscriptions", AppSettings.isPremium(activity));
        new PurchasesResponseListener(billing, 1).onQueryPurchasesResponse(OK, new ArrayList<>());
        // The second answer must not acknowledge the purchase again.
        assertEquals(1, client.acknowledged.size());
        assertTrue(AppSettings.isPremium(activity));
        // Turning premium on also drops the running activity's banner.
        assertNull(activity.adView);
    }

    @Test
    public void pendingOrNoPurchaseLeavesTheAppUnpaid() throws Exception {
        BillingClientLifecycle billing = BillingClientLifecycle.INSTANCE;
        FakeClient client = new FakeClient();
        billing.billingClient = client;
        // A pending purchase is neither acknowledged nor counted as paid, even after both queries
        // have answered.
        new PurchasesResponseListener(billing, 0).onQueryPurchasesResponse(OK, Collections.singletonList(purchase(4, false)));
        new PurchasesResponseListener(billing, 1).onQueryPurchasesResponse(OK, new ArrayList<>());
        assertTrue(client.acknowledged.isEmpty());
        assertFalse(AppSettings.isPremium(activity));
        // A null result with an empty list must not mark the app paid.
        billing.processPurchases(null, new ArrayList<>());
        assertFalse(AppSettings.isPremium(activity));
        // A paid app loads no ads.
        AppSettings.setPremium(activity, true);
        // A new activity is built after premium is set, so its setup sees the flag and loads no
        // banner.
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(paid.adView);
    }

    @Test
    public void destroyClosesAReadyClient() {
        FakeClient client = new FakeClient();
        client.ready = true;
        BillingClientLifecycle.INSTANCE.billingClient = client;
        // Destroying the activity ends a client that reports ready. The singleton still refers to
        // this activity as billingHost afterwards.
        controller.pause().stop().destroy();
        assertTrue(client.ended);
        assertSame(activity, BillingClientLifecycle.INSTANCE.billingHost);
    }

    /** A billing client that records what the app asks of it. */
    static final class FakeClient extends BillingClient {
        /**
         * Tokens passed to acknowledgePurchase, in call order; the tests count them to catch
         * repeats.
         */
        final List<String> acknowledged = new ArrayList<>();
        boolean ready;
        boolean ended;

        /**
         * Answers OK synchronously, so the app's acknowledgement callback runs inside the call.
         */
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
            acknowledged.add(params.getPurchaseToken());
            l.onAcknowledgePurchaseResponse(OK);
        }
        /**
         * False unless a test sets it, which decides whether destroy ends the connection.
         */
        @Override public boolean isReady() { return ready; }
        @Override public void endConnection() { ended = true; }
        @Override public int getConnectionState() { return 0; }
        @Override public BillingResult isFeatureSupported(String s) { return OK; }
        @Override public BillingResult launchBillingFlow(android.app.Activity a, BillingFlowParams p) { return OK; }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(android.app.Activity a, AlternativeBillingOnlyInformationDialogListener l) { return OK; }
        @Override public BillingResult showExternalOfferInformationDialog(android.app.Activity a, ExternalOfferInformationDialogListener l) { return OK; }
        @Override public BillingResult showInAppMessages(android.app.Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return OK; }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { }
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(String s, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, com.android.billingclient.api.PurchasesResponseListener l) { }
        @Override public void queryPurchasesAsync(String s, com.android.billingclient.api.PurchasesResponseListener l) { }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { }
        /**
         * Never calls back, so no connection setup result reaches the app through this client.
         */
        @Override public void startConnection(BillingClientStateListener l) { }
    }
}
