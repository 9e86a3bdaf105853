package app.dialog;

import android.graphics.Color;

/**
 * Dialog and colour helpers.
 */
public final class DialogUtils {

    /** The colour with its alpha replaced by the given fraction (0 to 1). */
    public static int withAlpha(float alpha, int color) {
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
