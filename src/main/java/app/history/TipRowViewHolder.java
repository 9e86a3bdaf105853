package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Holds the views of one tip history row and has no behavior of its own.
 */
public final class TipRowViewHolder {
    public View rootView;
    public FlowLayout flowLayout;
    public LinearLayout contentLayout;
    public LinearLayout detailLayout;
    public LinearLayout buttonLayout;
    public TextView labelText;
    public TextView valueText;
}
