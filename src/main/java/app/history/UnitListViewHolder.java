/*
 * Holds references to the views of one unit list row: three stacked layouts, a title and a value
 * text, and a flow layout.
 */
package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class UnitListViewHolder {
	public View view;
	public LinearLayout topLayout;
	public LinearLayout middleLayout;
	public TextView titleText;
	public LinearLayout bottomLayout;
	public TextView valueText;
	public FlowLayout flowLayout;
}
