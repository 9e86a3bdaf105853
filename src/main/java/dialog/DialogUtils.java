package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import callback.ItemListener;
import listener.ConfirmListener;
import listener.TextInputListener;

public final class DialogUtils {
    private DialogUtils() {
    }

    /** A titled list of items; the chosen item's index goes to listener.onItemAction. */
    public static void showListDialog(Context context, String title, CharSequence[] items, boolean cancelButton, final ItemListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemAction(which);
                    }
                });
        if (cancelButton) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    /** A text field (id android.R.id.edit) holding text, at most maxLength long; ok hands the text on. */
    public static void showTextInputDialog(Context context, String title, String text, String hint, int maxLength, String ok, String cancel, final TextInputListener listener) {
        final EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        input.setSingleLine(true);
        input.setHint(hint);
        input.setText(text);
        new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onTextInput(input.getText().toString());
                    }
                })
                .setNegativeButton(cancel, null)
                .show();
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
}
