package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bellatia.libjee.utils.PApplication;

import listener.ConfirmListener;

public final class DialogUtils {
    private DialogUtils() {
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, final ConfirmListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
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

    /** The folder for files the app writes to share; the FileProvider's paths cover it. */
    public static String getStoragePath() {
        return PApplication.instance.getFilesDir().getAbsolutePath();
    }
}
