/*
 * Moves made by the user on the seek bar change the tip; start and stop of a touch are ignored.
 */
package fragment;

import android.widget.SeekBar;

/** The tip screen's country seek bar: a level moved by the user sets the tip percent. */
public final class TipSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TipFragment fragment;

    public TipSeekBarListener(TipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int level, boolean fromUser) {
        // Changes from code, such as setProgress, are skipped, so setting the bar from a percent
        // does not set the percent again.
        if (fromUser) {
            fragment.setTipPercentByLevel(level);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
