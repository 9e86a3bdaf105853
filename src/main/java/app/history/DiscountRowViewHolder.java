/*
 * Every field is public and starts null, so the code that builds a discount row must assign each
 * view before anything reads it.
 */
package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Holds the views of one discount history row and has no behavior of its own.
 */
public final class DiscountRowViewHolder {
    public View touchView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public LinearLayout dateLayout;
    public TextView memoTextView;
    public TextView dateTextView;
}
