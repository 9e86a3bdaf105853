/*
 * Keeps a unit row's container and three text views, stored as the row's tag by
 * UnitListAdapter.getView.
 */
package app.history;

import android.view.ViewGroup;
import android.widget.TextView;

public final class UnitItemHolder {
    public ViewGroup container;
    public TextView valueView, unitView, unitDescView;
}
