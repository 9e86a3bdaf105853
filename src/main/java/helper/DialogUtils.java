package helper;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public final class DialogUtils {

    /** The colour darkened by the given fraction (0.1 keeps 90 % of each channel). */
    public static int shadeColor(float fraction, int color) {
        float keep = 1 - fraction;
        return Color.argb(Color.alpha(color), Math.round(Color.red(color) * keep),
                Math.round(Color.green(color) * keep), Math.round(Color.blue(color) * keep));
    }
}
