package common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bellatia.libjee.utils.PApplication;

import listener.ConfirmListener;

public final class DialogUtils {

    /**
     * The folder for files the app writes to share; FileProvider's paths cover it.
     */
    public static String getStoragePath() {
        return PApplication.instance.getFilesDir().getAbsolutePath();
    }

    /**
     * An OK/Cancel dialog: yes calls onConfirm, no calls onCancel, and closing it calls onDismiss.
     */
    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                         CharSequence yes, CharSequence no, boolean cancelable,
                                         final ConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onDismiss();
                    }
                })
                .show();
    }
}
