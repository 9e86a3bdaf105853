package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Plain holder with no logic. Every field stays null until assigned.
 */
public final class TipLayoutHolder {
    public FlowLayout flowLayout;
    public View rootView;
    public LinearLayout topLayout;
    public TextView titleTextView;
    public LinearLayout middleLayout;
    public TextView valueTextView;
    public LinearLayout bottomLayout;
}
