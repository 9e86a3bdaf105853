/*
 * Thin wrappers over android.util.Log that take the message before the tag, the reverse of Log's
 * own order.
 */
package logging;

import android.util.Log;

/**
 * Log helpers: message first, tag second.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static void logDebug(String msg, String tag) {
        Log.d(tag, msg);
    }

    public static void logError(String msg, String tag) {
        Log.e(tag, msg);
    }
}
