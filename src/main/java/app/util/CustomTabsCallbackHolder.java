/*
 * The browser's relationship-validation result arrives on whatever thread calls in. It is wrapped
 * with its arguments in a BackgroundTask and posted to a Handler on the main looper, so it runs
 * later on the main thread.
 */
package app.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsCallback;

/**
 * Holds the app's Custom Tabs callback and hands it the browser's answers on the main thread.
 */
public final class CustomTabsCallbackHolder {
    public final CustomTabsCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CustomTabsCallbackHolder(CustomTabsCallback callback) {
        this.callback = callback;
    }

    public void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras) {
        handler.post(new BackgroundTask(this, relation, requestedOrigin, result, extras));
    }
}
