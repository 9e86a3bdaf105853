/*
 * Fields are public and start null; the code that builds an interest row assigns each view, and
 * nothing here checks that they are set.
 */
package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Plain holder of view references for an interest history row; it has no behaviour of its own.
 */
public final class InterestRowViewHolder {
    public View touchView;
    public TextView memoTextView, dateTextView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout, memoLayout, dateLayout;
}
