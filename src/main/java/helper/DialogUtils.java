package helper;

import android.graphics.Color;

public final class DialogUtils {
    private DialogUtils() {
    }

    /** color darkened by amount (0.1 = 10 % darker), alpha kept. */
    public static int shadeColor(float amount, int color) {
        float factor = 1.0f - amount;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * factor),
                (int) (Color.green(color) * factor), (int) (Color.blue(color) * factor));
    }
}
