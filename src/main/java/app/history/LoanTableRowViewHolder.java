/*
 * Groups the views of one loan table row under one root layout: a label with its value twice over,
 * plus a note; all start null.
 */
package app.history;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Plain holder with no logic. Every field stays null until assigned.
 */
public final class LoanTableRowViewHolder {
    public ViewGroup rootLayout;
    public TextView labelTextView;
    public TextView valueTextView;
    public TextView subLabelTextView;
    public TextView subValueTextView;
    public TextView noteTextView;
}
