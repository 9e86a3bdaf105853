/*
 * Binds stored d-day rows to a RecyclerView. reloadRows pulls the rows from the repository and
 * caches their count. onBindViewHolder turns each row into a cover image, a title, a long-format
 * date, a type label and a d-day string. Until reloadRows has run, count is 0 and ddayRows is
 * null, so the list shows nothing. moveItem reorders the rows held by the listener's fragment
 * adapter, writes the new order of the two affected rows back to the repository, then tells
 * observers about the move.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.DdayTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

import app.callback.ActionHolder;
import app.date.CalendarDate;
import app.db.DdayRepository;
import app.dragsort.DragSortable;
import app.model.DdayType;
import app.util.DialogUtils;
import fragment.DdayFragment;
import fragment.DdayListListener;

public final class DdayListAdapter extends HeaderRecyclerAdapter implements DragSortable {

	public Context context;
	public MainActivity activity;
	public ArrayList ddayRows;
	/**
	 * Row count reported to the RecyclerView; only reloadRows sets it.
	 */
	public int count;

	public DdayListListener dataSource;

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public int getItemCount() {
		return count;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dday_list_item, parent, false);
		return new DdayViewHolder(this, itemView);
	}

	@Override
	public int getItemViewType(int position) {
		// Every d-day row uses the same layout, so one view type is enough.
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		DdayTable.DdayRow ddayRow = (DdayTable.DdayRow) ddayRows.get(position);

		DdayViewHolder holder = (DdayViewHolder) viewHolder;

		String coverFilePath = DialogUtils.getCoverFilePath(ddayRow.cover);

		File coverFile = null;
		// A null path from getCoverFilePath means there is no file to check, and the placeholder
		// colour is used.
		if (coverFilePath != null) {
			coverFile = new File(coverFilePath);
		}

		ImageView coverView = holder.coverView;

		// A cover is drawn only when the path points to an existing regular file; otherwise the
		// placeholder colour fills the view.
		if (coverFile != null && coverFile.isFile()) {
			RequestCreator request = Picasso.get().load(coverFile);
			// Skipping the memory cache makes each bind decode the file again, so a cover replaced
			// at the same path shows its new content.
			request.memoryPolicy(MemoryPolicy.NO_CACHE);
			request.into(coverView, new ActionHolder(11, this, holder));
		} else {
			coverView.setImageResource(R.color.dim_weak);
		}

		String memo;
		// A null or empty memo falls back to the platform's untitled string.
		if (ddayRow.memo == null || ddayRow.memo.length() == 0) {
			memo = activity.getString(android.R.string.untitled);
		} else {
			memo = ddayRow.memo;
		}

		holder.memoView.setText(memo);

		CalendarDate targetDate = new CalendarDate(ddayRow.targetTimeMillis);
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
		String dateStr = dateFormat.format(targetDate.calendar.getTime());

		holder.dateView.setText(dateStr);

		// The label is picked by the enum's ordinal, so the string array must list its entries in
		// the same order as the DdayType constants.
		String typeStr = context.getResources().getStringArray(R.array.dday_type_array)[DdayType.fromValue(ddayRow.ddayType).ordinal()];
		holder.typeView.setText(typeStr);

		new CalendarDate(ddayRow.targetTimeMillis).diff(new CalendarDate());
		String ddayStr = DialogUtils.getDdayString(activity, DdayType.fromValue(ddayRow.ddayType), new CalendarDate(ddayRow.targetTimeMillis),
				new CalendarDate());
		holder.ddayView.setText(ddayStr);
	}

	@Override
	public boolean canMove() {
		// Reports that d-day rows cannot be dragged.
		return false;
	}

	@Override
	public boolean moveItem(int fromPosition, int toPosition) {
		if (dataSource != null) {
			DdayFragment ddayTabFragment = dataSource.fragment;
			ArrayList rows = ddayTabFragment.adapter.ddayRows;

			DdayTable.DdayRow fromRow = (DdayTable.DdayRow) rows.get(fromPosition);
			rows.remove(fromPosition);
			rows.add(toPosition, fromRow);
			// Order counts down from the top. With 5 rows, moving row 1 to position 0 gives it
			// order 5 - 0 - 1 = 4, and the row pushed down to index 1 gets 5 - 1 - 1 = 3.
			fromRow.order = rows.size() - toPosition - 1;
			// After the remove and insert, index fromPosition holds the row that shifted into the
			// vacated slot; for a move between neighbours that is the row that traded places with
			// fromRow.
			DdayTable.DdayRow toRow = (DdayTable.DdayRow) rows.get(fromPosition);
			toRow.order = rows.size() - fromPosition - 1;
			DdayRepository table = DdayRepository.getInstance(ddayTabFragment.context);
			table.updateRow(ddayTabFragment.context, fromRow);
			table.updateRow(ddayTabFragment.context, toRow);
		}
		// tell the adapter's observers about the move
		recyclerAdapter.notifyItemMoved(fromPosition, toPosition);

		return true;
	}

	@Override
	public void onBindSettingsViewHolder(RecyclerView.ViewHolder holder) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateSettingsViewHolder(RecyclerView parent) {
		// This list has no settings row.
		return null;
	}

	public final void reloadRows(boolean refresh) {
		DdayRepository ddayTable = DdayRepository.getInstance(context);
		// Replaces the cached list with the repository's current rows; refresh is called only when
		// the caller asks for it.
		ddayRows = ddayTable.getRows();
		count = ddayRows.size();
		if (refresh) {
			refresh();
		}
	}
}
