package prefs;

import android.content.Context;

public final class PrefUtils {
    private PrefUtils() {
    }

    /** Reads a boolean from the default preferences file, opened with mode. */
    public static boolean getBoolean(Context context, int mode, String key, boolean defaultValue) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", mode)
                .getBoolean(key, defaultValue);
    }
}
