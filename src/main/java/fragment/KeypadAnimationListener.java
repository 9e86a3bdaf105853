/*
 * Shows or hides TipFragment's panels once an animation ends. Kind 1 needs no end step, and
 * onAnimationStart and onAnimationRepeat do nothing.
 */
package fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the tip screen's panel animations: kind 0 keypad slid out (the result panel takes its
 * place), kind 1 keypad slid in, kind 2 result panel faded out.
 */
public final class KeypadAnimationListener implements Animation.AnimationListener {
    public final int kind;
    public final TipFragment fragment;

    public KeypadAnimationListener(TipFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only kinds 0 and 2 change views; kind 1 and any other value fall to default.
        switch (kind) {
            case 0:
                // The keypad is hidden and the back image and result panel are shown only after
                // the slide finishes, so the keypad is visible for the whole slide.
                fragment.keypadView.setVisibility(View.GONE);
                fragment.keypadBackImageView.setVisibility(View.VISIBLE);
                fragment.resultLayout.setVisibility(View.VISIBLE);
                // Clears the fragment flag that is held while the slide-out runs.
                fragment.keypadSlidingOut = false;
                break;
            case 2:
                // GONE is set after the fade ends, so the panel takes no space once it is
                // invisible.
                fragment.resultLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
