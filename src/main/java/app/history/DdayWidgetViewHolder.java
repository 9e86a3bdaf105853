/*
 * Keeps the views of one widget d-day list row, stored as the row view's tag so a recycled view
 * skips repeated findViewById lookups.
 */
package app.history;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DdayWidgetViewHolder {
	public ViewGroup root;
	public LinearLayout textLayout;
	public ImageView coverImage;
	public TextView memoText;
	public TextView memoStrokeText;
	public TextView ddayText;
	public TextView ddayStrokeText;
}
