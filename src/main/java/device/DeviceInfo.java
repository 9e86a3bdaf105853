/*
 * Flags computed once, when the class loads, from the device's API level, so checks elsewhere need
 * no version comparison.
 */
package device;

import android.os.Build;

/** What the device's Android version supports. */
public final class DeviceInfo {
    /** Colour filters on image views (API 8). */
    public static final boolean supportsColorFilter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    /** Window.setStatusBarColor (API 21). */
    public static final boolean supportsStatusBarColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private DeviceInfo() {
    }
}
