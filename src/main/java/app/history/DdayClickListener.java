/*
 * Handles taps on a D-day list card and on its overflow button, choosing what to do by the mode
 * fixed at construction. Both paths read the holder's current adapter position and look up that
 * row in the adapter's list. From there, mode 0 switches the main activity's pager to the edit
 * page for the row's id, and any other mode opens a popup menu whose choices DdayMenuItemListener
 * handles.
 */
package app.history;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.DdayTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import fragment.DdayFragment;
import fragment.DdayListListener;

public final class DdayClickListener implements View.OnClickListener {
    /**
     * 0 opens the editor for the tapped row, and any other value shows the item popup menu;
     * DdayViewHolder passes 0 for the card and 1 for the overflow button.
     */
    public final int mode;
    public final DdayViewHolder holder;

    public DdayClickListener(DdayViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position;
        DdayTable.DdayRow row;
        DdayListAdapter adapter;
        switch (mode) {
            case 0:
                // The position is read at click time rather than bind time, so moves and removals
                // since binding are taken into account; NO_POSITION means the holder is not bound
                // to an item, and the click is dropped.
                position = holder.getBindingAdapterPosition();
                adapter = holder.adapter;
                if (position != RecyclerView.NO_POSITION) {
                    // Any exception in this block, such as a stale index or a host activity that
                    // is not a MainActivity, is swallowed and leaves the click with no effect.
                    try {
                        row = (DdayTable.DdayRow) adapter.ddayRows.get(position);

                        DdayListListener listener = adapter.dataSource;
                        if (listener != null) {
                            DdayFragment fragment = listener.fragment;
                            // The editor's id is set before the page switch, so the edit page
                            // shows this row once it becomes current.
                            fragment.editView.setDdayId(row.id);
                            MainActivity activity = (MainActivity) fragment.getActivity();
                            activity.navigator.setCurrentItem(activity.editPage);
                        }
                    } catch (Exception e) {
                        // Nothing to do
                    }
                }
                break;

            default:
                position = holder.getBindingAdapterPosition();
                adapter = holder.adapter;
                if (position != RecyclerView.NO_POSITION) {
                    try {
                        row = (DdayTable.DdayRow) adapter.ddayRows.get(position);

                        // The menu is anchored to the overflow button and gets the position and
                        // row captured now, so the chosen action applies to the item that was
                        // tapped.
                        PopupMenu popupMenu = new PopupMenu(adapter.activity, holder.overflowButton);
                        popupMenu.getMenuInflater().inflate(R.menu.menu_dday_item, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new DdayMenuItemListener(position, row, holder, adapter));

                        popupMenu.show();
                    } catch (Exception e) {
                        // Nothing to do
                    }
                }
                break;
        }


    }


}
