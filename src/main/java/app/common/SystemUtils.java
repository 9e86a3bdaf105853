/*
 * Reads the Settings.Secure ANDROID_ID through the given context's content resolver; the context
 * serves only that lookup.
 */
package app.common;

import android.content.Context;
import android.provider.Settings;

/**
 * Device helpers.
 */
public final class SystemUtils {
    /** The device's Android id, or null when it has none. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
