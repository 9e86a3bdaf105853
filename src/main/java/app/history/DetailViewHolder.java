/*
 * Plain holder of one detail row's views: root, title, value text, and the bottom and memo
 * layouts.
 */
package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DetailViewHolder {
    public View rootView;
    public TextView titleTextView;
    public LinearLayout bottomLayout;
    public LinearLayout memoLayout;
    public TextView valueTextView;
}
