/*
 * Receives the ads SDK's initialization-complete callback and logs the returned status together
 * with the text AdBaseActivity.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import tools.DialogUtils;

public final class AdInitListener implements OnInitializationCompleteListener {
    public AdInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        DialogUtils.log("onInitializationComplete, status: " + initializationStatus, "AdBaseActivity");
    }
}
