/*
 * Plain holder for the views of one history row: the root view, the sum and result layouts, the
 * memo layout and text, and the date text. Every field starts null until the caller sets it.
 */
package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HistoryRowViews {
    public View rootView;
    public LinearLayout sumLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public TextView dateTextView;

    public HistoryRowViews() {
    }
}
