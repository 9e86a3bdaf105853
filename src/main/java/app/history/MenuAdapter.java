/*
 * Shows menu rows in a RecyclerView. The row whose menuItem is 19 is drawn as a table of three
 * companion apps; every other row is a menu entry with an icon, a name and an install marker. A
 * settings row adds four shortcut layouts whose clicks, like the table's, reach onClick and go on
 * to the listener as an app name or a menu number. Dragging is allowed, but moveItem refuses drops
 * onto position 0 or across the locked/unlocked boundary; otherwise it stores the new order of the
 * two affected rows.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.MenuTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.util.ArrayList;

import app.db.MenuRepository;
import app.dragsort.DragSortable;
import app.enums.EnumUtils;
import app.fragment.MenuListener;
import app.fragment.MenuFragment;
import settings.AppSettings;
import app.ui.ActionClickListener;
import app.util.DialogUtils;

public final class MenuAdapter extends HeaderRecyclerAdapter
		implements DragSortable, View.OnClickListener {

	public Context context;
	public MainActivity activity;

	/**
	 * Menu rows in display order; getItemCount, getItemViewType, onBindViewHolder and getItemId
	 * all index this list directly by adapter position.
	 */
	public ArrayList menuRows;

	public MenuListener listener;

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
		return menuRows.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
		// getItemViewType returns 0 only for the row with menuItem 19. The lookups below wire that
		// row's three app rows, their install markers and the close button.
		if (viewType == 0) { // my apps table
			View view = LayoutInflater.from(activity).inflate(R.layout.layout_menu_list_myapps_item, parent, false);
			TableHeaderViewHolder holder = new TableHeaderViewHolder(view);
			holder.rowTop = (ViewGroup) view.findViewById(R.id.level_app_layout);
			holder.rowMiddle = (ViewGroup) view.findViewById(R.id.timer_app_layout);
			holder.rowBottom = (ViewGroup) view.findViewById(R.id.music_app_layout);
			holder.iconTop = (ImageView) view.findViewById(R.id.level_check_install_imageview);
			holder.iconMiddle = (ImageView) view.findViewById(R.id.timer_check_install_imageview);
			holder.iconBottom = (ImageView) view.findViewById(R.id.music_check_install_imageview);
			holder.addButton = (ImageButton) view.findViewById(R.id.close_btn);

			return holder;
		} else { // other apps table
			View view = LayoutInflater.from(activity).inflate(R.layout.layout_menu_list_item, parent, false);
			return new MenuViewHolder(this, view);
		}
	}

	@Override
	public int getItemViewType(int position) {
		int menuItem = ((MenuTable.MenuRow) menuRows.get(position)).menuItem;
		// menu item 19 is the "my apps" header row
		if (menuItem == 19) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		MenuTable.MenuRow row = (MenuTable.MenuRow) menuRows.get(position);

		if (holder.getItemViewType() == 0) {
			TableHeaderViewHolder headerViewHolder = (TableHeaderViewHolder) holder;

			// Each companion app is shown at full opacity with its marker hidden when its package
			// is installed, and at half opacity with the marker shown when it is not.
			if (DialogUtils.isPackageInstalled(context, "com.bellatia.level")) {
				headerViewHolder.rowTop.setAlpha(1.0f);
				headerViewHolder.iconTop.setVisibility(View.GONE);
			} else {
				headerViewHolder.rowTop.setAlpha(0.5f);
				headerViewHolder.iconTop.setVisibility(View.VISIBLE);
			}

			if (DialogUtils.isPackageInstalled(context, "com.bellatia.timer")) {
				headerViewHolder.rowMiddle.setAlpha(1.0f);
				headerViewHolder.iconMiddle.setVisibility(View.GONE);
			} else {
				headerViewHolder.rowMiddle.setAlpha(0.5f);
				headerViewHolder.iconMiddle.setVisibility(View.VISIBLE);
			}

			if (DialogUtils.isPackageInstalled(context, "com.bellatia.music")) {
				headerViewHolder.rowBottom.setAlpha(1.0f);
				headerViewHolder.iconBottom.setVisibility(View.GONE);
			} else {
				headerViewHolder.rowBottom.setAlpha(0.5f);
				headerViewHolder.iconBottom.setVisibility(View.VISIBLE);
			}

			// All four table controls share this adapter as click listener; onClick tells them
			// apart by view id.
			headerViewHolder.rowTop.setOnClickListener(this);
			headerViewHolder.rowMiddle.setOnClickListener(this);
			headerViewHolder.rowBottom.setOnClickListener(this);
			headerViewHolder.addButton.setOnClickListener(this);
		} else {
			MenuViewHolder menuViewHolder = (MenuViewHolder) holder;

			// A null row leaves the recycled holder showing whatever it displayed before.
			if (row != null) {
				int iconResId = DialogUtils.getMenuIconResId(row.menuItem);
				menuViewHolder.iconView.setImageResource(iconResId);

				int stringResId = DialogUtils.getMenuNameResId(row.menuItem);
				menuViewHolder.nameView.setText(stringResId);

				// The package name is this prefix plus a suffix chosen by the menu item's ordinal.
				// For example, ordinal 11 appends "tip"; an ordinal outside 0 to 17 leaves the
				// bare prefix.
				String pkgName = "com.bellatia.calc.";
				switch (EnumUtils.ordinal(row.menuItem)) {
				case 0:
					pkgName += "basic";
					break;
				case 1:
					pkgName += "currency";
					break;
				case 2:
					pkgName += "discount";
					break;
				case 3:
					pkgName += "percent";
					break;
				case 4:
					pkgName += "interest";
					break;
				case 5:
					pkgName += "loan";
					break;
				case 6:
					pkgName += "unitprice";
					break;
				case 7:
					pkgName += "dday";
					break;
				case 8:
					pkgName += "time";
					break;
				case 9:
					pkgName += "unit";
					break;
				case 10:
					pkgName += "salary";
					break;
				case 11:
					pkgName += "tip";
					break;
				case 12:
					pkgName += "shopping";
					break;
				case 13:
					pkgName += "size";
					break;
				case 14:
					pkgName += "health";
					break;
				case 15:
					pkgName += "vat";
					break;
				case 16:
					pkgName += "fuel";
					break;
				case 17:
					pkgName += "hex";
					break;
				default:
					break;
				}
				// The install marker is hidden when the package is installed and shown otherwise.
				int checkInstallVis = (DialogUtils.isPackageInstalled(context, pkgName) ? View.GONE : View.VISIBLE);
				menuViewHolder.installCheckView.setVisibility(checkInstallVis);

				// Locked rows get a dimmed background. Unlocked rows are set transparent, which
				// also clears a dim background left on a recycled holder.
				int colorResId = (row.isLocked ? R.color.dim_weak : R.color.transparent);
				menuViewHolder.container.setBackgroundColor(ContextCompat.getColor(context, colorResId));

				// Without a listener the row gets no click handler at all.
				if (listener != null) {
					menuViewHolder.container.setOnClickListener(new ActionClickListener(2, this, row));
				}
			}
		}
	}

	@Override
	public boolean canMove() {
		// Menu rows may be dragged; moveItem decides whether a given drop is accepted.
		return true;
	}

	@Override
	public boolean moveItem(int fromPosition, int toPosition) {
		// Position 0 is never a valid target, so the drop is undone by refreshing and reported as
		// refused.
		if (toPosition == 0) {
			refresh();
			return false;
		}

		// Here adapter position p maps to row index p - 1. A drop that would carry a row between
		// the locked and unlocked groups is undone the same way.
		if (((MenuTable.MenuRow) menuRows.get(fromPosition - 1)).isLocked != ((MenuTable.MenuRow) menuRows.get(toPosition - 1)).isLocked) {
			refresh();
			return false;
		}

		if (listener != null) {
			MenuFragment menuPresenter = listener.presenter;
			MenuRepository table = MenuRepository.getInstance(menuPresenter.context);
			// Example: a move from 3 to 5 takes row index 2 to index 4 and gives it order 4. The
			// row that shifted into index 2 gets order 2, and both rows are written back.
			ArrayList rows = table.getRows();
			MenuTable.MenuRow fromRow = (MenuTable.MenuRow) rows.get(fromPosition - 1);
			rows.remove(fromPosition - 1);
			rows.add(toPosition - 1, fromRow);
			fromRow.order = toPosition - 1;
			MenuTable.MenuRow toRow = (MenuTable.MenuRow) rows.get(fromPosition - 1);
			toRow.order = fromPosition - 1;
			table.updateRow(menuPresenter.context, fromRow);
			table.updateRow(menuPresenter.context, toRow);
		}
		// tell the adapter's observers about the move
		this.recyclerAdapter.notifyItemMoved(fromPosition, toPosition);

		return true;
	}

	@Override
	public long getItemId(int position) {
		// Returns the database id, so a row keeps the same item id when its position changes.
		return ((MenuTable.MenuRow) menuRows.get(position)).id;
	}

	@Override
	public RecyclerView.ViewHolder onCreateSettingsViewHolder(RecyclerView parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_menu_list_settings_item, parent, false);
		SectionHolder viewHolder = new SectionHolder(view);
		viewHolder.cardLayout = (ViewGroup) view.findViewById(R.id.settings_menu_layout);
		viewHolder.imageLayout = (ViewGroup) view.findViewById(R.id.premium_menu_layout);
		viewHolder.leftLayout = (ViewGroup) view.findViewById(R.id.info_menu_layout);
		viewHolder.rightLayout = (ViewGroup) view.findViewById(R.id.color_menu_layout);
		return viewHolder;
	}

	@Override
	public void onBindSettingsViewHolder(RecyclerView.ViewHolder holder) {
		SectionHolder viewHolder = (SectionHolder) holder;
		viewHolder.cardLayout.setOnClickListener(this);
		viewHolder.imageLayout.setOnClickListener(this);
		viewHolder.leftLayout.setOnClickListener(this);
		viewHolder.rightLayout.setOnClickListener(this);
		// The premium entry is hidden once AppSettings reports premium.
		viewHolder.imageLayout.setVisibility(AppSettings.isPremium(context) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The three app rows pass their name to onAppSelected and the close button passes "close".
		// The premium, info, settings and colour layouts pass 2, 3, 4 and 5 to onMenuSelected. Any
		// other id is ignored.
		switch (v.getId()) {
		case R.id.level_app_layout:
			listener.onAppSelected("level");
			break;
		case R.id.timer_app_layout:
			listener.onAppSelected("timer");
			break;
		case R.id.music_app_layout:
			listener.onAppSelected("music");
			break;
		case R.id.premium_menu_layout:
			listener.onMenuSelected(2);
			break;
		case R.id.color_menu_layout:
			listener.onMenuSelected(5);
			break;
		case R.id.info_menu_layout:
			listener.onMenuSelected(3);
			break;
		case R.id.settings_menu_layout:
			listener.onMenuSelected(4);
			break;
		case R.id.close_btn:
			listener.onAppSelected("close");
			break;
		}
	}
}
