/*
 * Writes one boolean into the file named after the package plus "_preferences", which is the file
 * PrefUtils reads. apply saves it in the background.
 */
package helpers;

import android.content.Context;

public final class StringUtils {
    private StringUtils() {
    }

    /** Writes a boolean to the default preferences file, opened with mode. */
    public static void setBooleanPref(Context context, int mode, String key, boolean value) {
        context.getSharedPreferences(context.getPackageName() + "_preferences", mode).edit()
                .putBoolean(key, value).apply();
    }
}
