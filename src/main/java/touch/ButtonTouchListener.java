/*
 * Dims the touched view to half opacity on press and restores full opacity on release or cancel,
 * so pressed feedback ends even when the gesture is taken over.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for image buttons: dimmed while pressed. It never consumes the touch, so the
 * click listener of the same view still fires.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;
            default:
                break;
        }
        return false;
    }
}
