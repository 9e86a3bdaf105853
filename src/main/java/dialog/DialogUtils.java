package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellatia.libjee.utils.PApplication;

import listener.ConfirmListener;

public final class DialogUtils extends tools.DialogUtils {
    private DialogUtils() {
    }

    /** A message with one button; linkify makes the links in the message clickable. */
    public static void showMessageDialog(Context context, String title, String message, String button,
                                         boolean linkify) {
        SpannableString text = new SpannableString(message);
        if (linkify) {
            Linkify.addLinks(text, Linkify.ALL);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(button, null).show();
        if (linkify) {
            ((TextView) dialog.findViewById(android.R.id.message))
                    .setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Sends text through the system's share chooser. */
    public static void share(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, final ConfirmListener listener) {
        new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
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
