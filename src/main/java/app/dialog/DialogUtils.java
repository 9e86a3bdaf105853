package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import android.graphics.Color;

public class DialogUtils {

    /**
     * Shows a titled list of items; a tap on an item reports its index to the listener and closes
     * the dialog. Back always closes it; a touch outside closes it only when cancelOnTouchOutside.
     */
    public static void showItemsDialog(Context context, String title, CharSequence[] items, boolean cancelOnTouchOutside,
                                       DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }


    /** The colour with its alpha replaced by the given fraction (0 to 1). */
    public static int withAlpha(float alpha, int color) {
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
