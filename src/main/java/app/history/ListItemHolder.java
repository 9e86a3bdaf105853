package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Holder for the views of one list row. Each field stays null until assigned.
 */
public final class ListItemHolder {
    public View rootView;
    public TextView titleView;
    public TextView amountView;
    public FlowLayout tagLayout;
    public LinearLayout firstRow;
    public LinearLayout secondRow;
    public LinearLayout thirdRow;
}
