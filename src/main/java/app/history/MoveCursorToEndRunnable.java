/*
 * Moves the caret of an EditText to just after its last character when run, for any mode; text of
 * length 5 gets selection 5.
 */
package app.history;

import android.widget.EditText;

public final class MoveCursorToEndRunnable implements Runnable {
    public final int mode;
    public final EditText editText;

    public MoveCursorToEndRunnable(EditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: editText.setSelection(editText.getText().length()); break;
            default: editText.setSelection(editText.getText().length()); break;
        }
    }
}
