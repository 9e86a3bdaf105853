/*
 * Small helpers for screen metrics and resource lookups.
 */
package common;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** A tablet is a screen whose smallest width is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Screen width in pixels. */
    public static float getScreenWidth() {
        // Reads the system's display metrics, not those of a particular window or configuration.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The value of the static int field name of resourceClass (e.g. R.drawable), -1 when absent. */
    public static int getResourceId(Class<?> resourceClass, String name) {
        try {
            // Reflection on a static field, so no instance is needed; for example,
            // getResourceId(R.drawable.class, name) gives that drawable's id.
            return resourceClass.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return -1;
        }
    }
}
