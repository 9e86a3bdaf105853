package ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import callback.ChoiceListener;
import fragment.SoundPlayListener;

/**
 * The dialogs of tools.DialogUtils, message and choice dialogs, and the touch sound.
 */
public final class DialogUtils extends tools.DialogUtils {

    /** A message dialog whose links (spans of the message) can be tapped. */
    public static AlertDialog showMessageDialog(Context context, String title, CharSequence message, String button, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .setCancelable(cancelable)
                .show();
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return dialog;
    }

    /** Single-choice dialog: a tap previews the item, OK saves it. */
    public static AlertDialog showChoiceDialog(Context context, String title, CharSequence[] items, int checked, final ChoiceListener listener) {
        final int[] selected = {checked};
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    selected[0] = which;
                    listener.playTouchSound(which);
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onKeypadSoundSelected(selected[0]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Plays the raw sound once; the listener releases the player when it ends. */
    public static void playSound(Context context, int rawId, SoundPlayListener listener) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.setOnCompletionListener(listener);
            player.start();
        }
    }
}
