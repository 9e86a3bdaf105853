package device;

import android.os.Build;

/**
 * What the device's API level supports.
 */
public final class DeviceInfo {
    public static final boolean supportsColorFilter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean supportsStatusBarColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
}
