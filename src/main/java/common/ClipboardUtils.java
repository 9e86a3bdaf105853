/*
 * Copies text to the system clipboard through the application instance, so it works without an
 * activity but needs PApplication.onCreate to have run.
 */
package common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bellatia.libjee.utils.PApplication;

public final class ClipboardUtils {

    /**
     * Puts plain text on the system clipboard.
     */
    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) PApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
