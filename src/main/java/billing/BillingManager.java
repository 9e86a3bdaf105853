/*
 * Process-wide list of price listeners, created on the first getInstance call.
 */
package billing;

import android.content.Context;

import java.util.ArrayList;

/**
 * Screens that wait for the store's prices register here; pricesChanged() tells them.
 */
public final class BillingManager {
    public static BillingManager instance;

    public final ArrayList<Callback> callbacks = new ArrayList<>();

    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void addCallback(Callback callback) {
        // The list allows duplicates: a callback added twice is told twice, and remove drops one
        // entry.
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** The store answered with its prices. */
    public void pricesChanged() {
        // Iterates over a copy, so a callback may remove itself or add another while being told,
        // without a ConcurrentModificationException.
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onPricesChanged();
        }
    }

    public interface Callback {
        void onPricesChanged();
    }
}
