package app.helper;

import android.util.Log;

/**
 * Dialog and log helpers; the history dialogs are tools.DialogUtils'.
 */
public final class DialogUtils extends tools.DialogUtils {
    private DialogUtils() {
    }

    public static void log(String msg, String tag) {
        Log.d(tag, msg);
    }
}
