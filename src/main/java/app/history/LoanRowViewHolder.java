/*
 * Groups the views of one loan history row in public fields; nothing here assigns them, so the
 * code that uses a row must set each view first.
 */
package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Plain holder with no logic. Every field stays null until assigned.
 */
public final class LoanRowViewHolder {
    public FlowLayout inputsLayout;
    public View touchView;
    public LinearLayout resultLayout;
    public TextView memoTextView;
    public LinearLayout memoLayout;
    public TextView dateTextView;
    public LinearLayout dateLayout;
}
