/*
 * The application class of this calculator build: static flags read by other screens, an analytics
 * hook that only writes to logcat, and helpers that open another app or a link in a new task.
 */
package com.bellatia.calc.tip.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bellatia.calc.tip.ui.activity.base.AdBaseActivity;
import com.bellatia.libjee.utils.PApplication;

/**
 * The application of this build: the tip calculator.
 */
public class Application extends PApplication {
    /** True while a drawer of the main screen moves. */
    public static boolean drawerMoving = false;
    /** This build is the Google Play one. */
    public static boolean isGooglePlay = true;
    /** Name of the calculator shown now; this build's own is the tip calculator. */
    public static String calcTypeName = "tip";

    /** Analytics event; this build only logs it. */
    public void logEvent(long value, String category, String action, String label) {
        Log.d("Application", "event " + category + "/" + action + "/" + label + ": " + value);
    }

    /** Opens a web link. */
    public static void openLink(AdBaseActivity activity, String url) {
        launch(activity, url);
    }

    /** Opens the app of the given package when it is installed, else the link (its store page for a package). */
    public static void launch(Context context, String target) {
        // This returns null when no app with that package is installed. A URL is not a package
        // name, so a link always takes the branch below.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(target);
        if (intent == null) {
            // Text containing a colon is used as a URI as it stands; anything else is treated as a
            // package name and opened as its store page through a market URI.
            Uri uri = Uri.parse(target.contains(":") ? target : "market://details?id=" + target);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // Needed because context may be an application context, which can start an activity only
        // as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the failure is only logged and nothing opens.
            Log.e("Application", "no activity for " + target);
        }
    }
}
