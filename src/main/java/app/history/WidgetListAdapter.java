/*
 * Feeds a widget settings list in one of two modes fixed at construction. Type 0 lists stored
 * d-day rows; any other type lists menu rows except the one whose menuItem is 19. loadRows reads
 * the rows from the repository and caches their count. getView builds each row with the
 * view-holder pattern: d-day rows get a cover, a title and a d-day string in the row's colour and
 * text position, and menu rows get an icon and a name. Row clicks go to a MultiClickListener
 * carrying that row.
 */
package app.history;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.DdayTable;
import com.bellatia.calc.tip.db.MenuTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.date.CalendarDate;
import app.db.DdayRepository;
import app.db.MenuRepository;
import app.enums.EnumUtils;
import app.model.DdayType;
import app.util.DialogUtils;
import widgets.WidgetSettingsNavigator;

public final class WidgetListAdapter extends BaseAdapter {

	public final Activity activity;
	/**
	 * Application context, used for repository access.
	 */
	public final Context context;
	public LayoutInflater inflater = null;
	/**
	 * Cached row count returned by getCount in both modes; only loadRows refreshes it.
	 */
	public int count;
	public ArrayList rows;

	public WidgetSettingsNavigator eventHandler; 

	public int selectedIndex;

	public final int type;

	public WidgetListAdapter(Context context, int type) {
		// Every branch stores type unchanged, so any int is accepted. loadRows and getView treat
		// every value other than 0 as menu mode.
		switch (type) {
		case 0:
			this.type = type;
			break;
		case 1:
			this.type = type;
			break;
		default:
			this.type = type;
			break;
		}

		new Handler();
		// The passed context must be an Activity, since it is cast here; it is kept for string
		// lookups and the d-day text.
		activity = (Activity) context;
		this.context = context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedIndex = -1;

		// Rows load at once, so the adapter has data as soon as it is constructed.
		loadRows();
	}

	public final void loadRows() {

		switch (type) {
		case 0:
			DdayRepository ddayTable = DdayRepository.getInstance(context);
			rows = ddayTable.getRows();
			count = rows.size();
			break;
		default:
			MenuRepository menuTable = MenuRepository.getInstance(context);
			// Copying into a new list lets the row with menuItem 19 be removed without altering
			// the list the repository returned.
			rows = new ArrayList(menuTable.getRows());
			// drop the "my apps" header row
			for (Iterator iterator = rows.iterator(); iterator
					.hasNext();) {
				if (((MenuTable.MenuRow) iterator.next()).menuItem == 19) {
					iterator.remove();
				}
			}
			count = rows.size();
			break;
		}

		// Observers are notified after every reload, including the one run from the constructor.
		notifyDataSetChanged();
	}

	@Override
	public final Object getItem(int position) {

		switch (type) {
		case 0:
			break;
		default:
			break;
		}

		// Both the item and its id are just the position, boxed here as an Integer; callers read
		// rows themselves to get the data.
		return position;
	}

	@Override
	public final long getItemId(int position) {

		switch (type) {
		case 0:
			break;
		default:
			break;
		}

		return position;
	}

	@Override
	public final int getCount() {

		switch (type) {
		case 0:
			break;
		default:
			break;
		}

		return count;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View newView = convertView;
		DdayWidgetViewHolder ddayWidgetViewHolder = null;
		RowViews rowViews = null;

		switch (type) {
		case 0:
			// A recycled view is reused only if its tag holds a holder; otherwise a fresh row is
			// inflated without a parent and tagged.
			if (convertView != null) {
				ddayWidgetViewHolder = (DdayWidgetViewHolder) convertView.getTag();
			}
			if (convertView == null || ddayWidgetViewHolder == null) {
				newView = inflater.inflate(R.layout.layout_dday_widget_list_item, null);
				// holder pattern
				ddayWidgetViewHolder = new DdayWidgetViewHolder();
				ddayWidgetViewHolder.root = (ViewGroup) newView;
				ddayWidgetViewHolder.textLayout = (LinearLayout) newView.findViewById(R.id.text_layout);
				ddayWidgetViewHolder.coverImage = (ImageView) newView.findViewById(R.id.cover_imageview);
				ddayWidgetViewHolder.memoText = (TextView) newView.findViewById(R.id.memo_left_textview);
				ddayWidgetViewHolder.memoStrokeText = (TextView) newView.findViewById(R.id.memo_left_stroke_textview);
				ddayWidgetViewHolder.ddayText = (TextView) newView.findViewById(R.id.dday_left_textview);
				ddayWidgetViewHolder.ddayStrokeText = (TextView) newView.findViewById(R.id.dday_left_stroke_textview);
				newView.setTag(ddayWidgetViewHolder);
			} else {
				ddayWidgetViewHolder = (DdayWidgetViewHolder) convertView.getTag();
			}

			if (ddayWidgetViewHolder != null) {
				DdayTable.DdayRow ddayRow = (DdayTable.DdayRow) rows.get(position);

				// cover image
				String coverFilePath = DialogUtils.getCoverFilePath(ddayRow.cover);
				File coverFile = null;
				if (coverFilePath != null) {
					coverFile = new File(coverFilePath);
				}
				// Unlike the RecyclerView list, this load keeps Picasso's default caching and
				// passes no callback; a missing cover shows the dim colour.
				if (coverFile != null && coverFile.isFile()) {
					com.squareup.picasso.Picasso imageLoader = com.squareup.picasso.Picasso.get();
					com.squareup.picasso.RequestCreator request = imageLoader.load(coverFile);
					request.into(ddayWidgetViewHolder.coverImage, null);
				} else {
					ddayWidgetViewHolder.coverImage.setImageResource(R.color.dim);
				}

				String memo;
				// A null or empty memo falls back to the platform's untitled string.
				if (ddayRow.memo == null || ddayRow.memo.length() == 0) {
					memo = activity.getString(android.R.string.untitled);
				} else {
					memo = ddayRow.memo;
				}
				// Each text goes into both its plain and its stroke view; only the plain views
				// receive the row's text colour below.
				ddayWidgetViewHolder.memoText.setText(memo);
				ddayWidgetViewHolder.memoStrokeText.setText(memo);

				CalendarDate currentDate, targetDate;
				currentDate = new CalendarDate();
				targetDate = new CalendarDate(ddayRow.targetTimeMillis);
				targetDate.diff(currentDate);
				String dday = DialogUtils.getDdayString(activity, 
						DdayType.fromValue(ddayRow.ddayType), new CalendarDate(ddayRow.targetTimeMillis), new CalendarDate());

				ddayWidgetViewHolder.ddayText.setText(dday);
				ddayWidgetViewHolder.ddayStrokeText.setText(dday);

				ddayWidgetViewHolder.memoText.setTextColor(ddayRow.textColor);
				ddayWidgetViewHolder.ddayText.setTextColor(ddayRow.textColor);
				int textViewGravity;
				// Example: a textPosition ordinal of 1 gives bottom-left. Ordinal 3, or any value
				// not listed, falls to bottom-right.
				switch (EnumUtils.ordinal(ddayRow.textPosition)) {
				case 0:
					textViewGravity = Gravity.TOP | Gravity.LEFT;
					break;
				case 1:
					textViewGravity = Gravity.BOTTOM | Gravity.LEFT;
					break;
				case 2:
					textViewGravity = Gravity.TOP | Gravity.RIGHT;
					break;
				case 4:
					textViewGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					break;
				case 5:
					textViewGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					break;
				case 6:
					textViewGravity = Gravity.CENTER;
					break;
				default:
					textViewGravity = Gravity.BOTTOM | Gravity.RIGHT;
					break;
				}
				ddayWidgetViewHolder.textLayout.setGravity(textViewGravity);

				// A new listener per bind carries the current row, so a recycled view never keeps
				// the previous row's click target.
				ddayWidgetViewHolder.root.setOnClickListener(new MultiClickListener(1, this, ddayRow));
			}
			break;
		default:
			if (convertView != null) {
				rowViews = (RowViews) convertView.getTag();
			}
			// Menu rows follow the same reuse rule, with RowViews as the holder.
			if (convertView == null || rowViews == null) {
				newView = inflater.inflate(R.layout.layout_shortcut_widget_list_item, null);
				// holder pattern
				rowViews = new RowViews();
				rowViews.container = (ViewGroup) newView;
				rowViews.icon = (ImageView) newView.findViewById(R.id.icon_imageview);
				rowViews.label = (TextView) newView.findViewById(R.id.name_textview);
				newView.setTag(rowViews);
			} else {
				rowViews = (RowViews) convertView.getTag();
			}

			if (rowViews != null) {
				MenuTable.MenuRow menuRow = (MenuTable.MenuRow) rows.get(position);
				rowViews.icon.setImageResource(DialogUtils.getMenuIconResId(menuRow.menuItem));
				rowViews.label.setText(DialogUtils.getMenuNameResId(menuRow.menuItem));
				// The listener is built with code 2 and the menu row, where d-day rows use code 1.
				rowViews.container.setOnClickListener(new MultiClickListener(2, this, menuRow));
			}
			break;
		}

		return newView;
	}
}
