/*
 * Frees each touch sound player once it completes, so one player plays only once.
 */
package fragment;

import android.media.MediaPlayer;

/**
 * Releases a touch-sound player once it has played.
 */
public final class SoundPlayListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer player) {
        // After release the player cannot be used again.
        player.release();
    }
}
