package ui;

import android.content.Context;
import android.media.MediaPlayer;

import fragment.SoundPlayListener;

/**
 * The dialogs of tools.DialogUtils, and the touch sound.
 */
public final class DialogUtils extends tools.DialogUtils {

    /** Plays a raw sound once; listener releases the player when it ends. */
    public static void playSound(Context context, int rawId, SoundPlayListener listener) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.setOnCompletionListener(listener);
            player.start();
        }
    }
}
