/*
 * Reads the screen density from the system's display metrics; for example, 2.0 means two pixels
 * per dp.
 */
package display;

import android.content.res.Resources;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The screen's density (pixels per dp). */
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
