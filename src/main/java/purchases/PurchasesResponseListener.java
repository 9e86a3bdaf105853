/*
 * Adapts the billing library's purchase query callback to its owner. It turns kind into a product
 * type string, "inapp" for 0 and "subs" for any other value, and hands that string and the
 * purchase list to processPurchases without reading the billing result.
 */
package purchases;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bellatia.calc.tip.billing.BillingClientLifecycle;

import java.util.List;

/**
 * Answer to a purchase query: kind 0 for in-app products, kind 1 for subscriptions.
 */
public final class PurchasesResponseListener implements com.android.billingclient.api.PurchasesResponseListener {
    public final BillingClientLifecycle owner;
    public final int kind;

    public PurchasesResponseListener(BillingClientLifecycle owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        owner.processPurchases(kind == 0 ? "inapp" : "subs", list);
    }
}
