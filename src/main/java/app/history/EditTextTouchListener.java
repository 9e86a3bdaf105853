/*
 * Handles touches on edit fields according to mode. Modes 0 and 1 post a MoveCursorToEndRunnable
 * with that mode when the finger lifts. Any other mode refreshes the controller of the fragment
 * passed as presenter, on touch-down in value_edittext. Every branch returns false, so the field
 * still receives the touch for focus and its own cursor handling.
 */
package app.history;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bellatia.calc.tip.R;

import app.edit.ValueEditPresenter;
import app.fragment.ValueEditFragment;

public final class EditTextTouchListener implements View.OnTouchListener {

    public final int mode;
    public final Object target;
    public final Object presenter; // ValueEditPresenter

    public EditTextTouchListener(int mode, Object target, Object presenter) {
        this.mode = mode;
        this.target = target;
        this.presenter = presenter;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (mode) {
            case 0: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText editText = (EditText) v;
                    // Posting makes the runnable run after the EditText has handled this up event,
                    // which itself places the cursor.
                    editText.post(new MoveCursorToEndRunnable(editText, 0));
                }
                return false;
            }
            case 1: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText editText = (EditText) v;
                    editText.post(new MoveCursorToEndRunnable(editText, 1));
                }
                return false;
            }
            default: {
                if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId() == R.id.value_edittext) {
                    // presenter must also be a ValueEditFragment or the cast below fails; a null
                    // presenter skips the refresh.
                    ValueEditPresenter valuePresenter = (ValueEditPresenter) presenter;
                    if (valuePresenter != null) {
                        ValueEditFragment fragment = (ValueEditFragment) valuePresenter;
                        fragment.controller.refresh();
                    }
                }
                return false;
            }
        }
    }
}
