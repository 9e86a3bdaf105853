package app.helper;

import android.util.Log;

/**
 * Dialog and log helpers.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static void log(String msg, String tag) {
        Log.d(tag, msg);
    }
}
