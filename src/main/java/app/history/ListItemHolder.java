/*
 * Plain holder for the views of one history list row: touch area, memo and date texts, inputs flow
 * layout, and the result, memo and date sections.
 */
package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class ListItemHolder {
    public View touchView;
    public TextView memoTextView;
    public TextView dateTextView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public LinearLayout dateLayout;
}
