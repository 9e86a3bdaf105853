package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Plain holder of view references for a summary card; it has no behaviour of its own.
 */
public final class SummaryHolder {
    public View touchView;
    public TextView memoTextView, dateTextView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout, memoLayout, dateLayout;
}
