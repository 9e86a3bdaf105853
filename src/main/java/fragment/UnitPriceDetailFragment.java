/*
 * Shows and edits one stored unit price comparison as a list of item rows. showList is the single
 * path that chooses the comparison. It uses historyId when the history picked one, and otherwise
 * the first row the history table returns, inserting an empty comparison when the table has none.
 * It then has the adapter load that comparison's items and redraws. The toolbar item and the
 * history callback both change historyId and call showList. While the fragment is resumed, the
 * main activity's floating button is bound to it, so a tap adds an empty item row to the
 * comparison on screen.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.db.UnitPriceDetailTable.UnitPriceDetailRow;
import com.bellatia.calc.tip.db.UnitPriceHistoryTable;
import com.bellatia.calc.tip.db.UnitPriceHistoryTable.UnitPriceHistoryRow;

import java.util.ArrayList;

import app.history.UnitPriceAdapter;
import base.BaseFragment;
import data.DatabaseManager;
import store.HistoryStore;

/**
 * The unit price comparison screen: one row per item with its cost, quantity and unit price. It
 * shows the current comparison (the newest stored one), or the one whose id
 * the history sends to it. Its toolbar starts a new comparison.
 */
public class UnitPriceDetailFragment extends BaseFragment implements HistoryItemListener, View.OnClickListener {
    public static final int REQUEST_CODE = 1013;

    public RecyclerView recyclerView;
    public UnitPriceAdapter adapter;
    public UnitPriceHistoryRow history;
    public ArrayList<UnitPriceDetailRow> rows;
    /**
     * -1 means no comparison was picked; showList then falls back to the table's first row
     * whenever findRow gives null for it.
     */
    public int historyId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unitprice_detail, container, false);
        adapter = new UnitPriceAdapter();
        adapter.context = context;
        adapter.listener = new UnitPriceDetailHost(this, 7);
        // -1 in both means no row holds or waits for focus; addItem later sets the pending
        // position to the new row.
        adapter.focusPosition = -1;
        adapter.pendingFocusPosition = -1;
        recyclerView = view.findViewById(R.id.unitprice_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Runs only after the adapter and the list exist, because showList writes into the adapter
        // and notifies it.
        showList();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never called, and the new-comparison item does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, R.id.menu_new_list, 0, R.string.menu_new_comparison).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /** New comparison: stores an empty one and shows it; the one before it joins the history. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_new_list) {
            // Stores an empty comparison. Clearing historyId makes showList take the table's first
            // row instead of an earlier pick, and the history list is reloaded so it includes the
            // new row.
            HistoryStore.unitPriceHistory(context).insertRow(context, new UnitPriceHistoryRow());
            historyId = -1;
            showList();
            ((MainActivity) getActivity()).historyFragment.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the comparison with historyId, else the newest stored one (a new one when there is none). */
    private void showList() {
        UnitPriceHistoryTable table = HistoryStore.unitPriceHistory(context);
        // A null result, whatever the cause, sends showList to the first stored row.
        history = table.findRow(historyId);
        if (history == null) {
            // An empty table gets one blank comparison so that get(0) below has a row to read.
            if (table.getRows().isEmpty()) {
                table.insertRow(context, new UnitPriceHistoryRow());
            }
            history = table.getRows().get(0);
        }
        adapter.history = history;
        // loadItems fills adapter.rows for the chosen history; the fragment's rows field then
        // refers to that same list.
        adapter.loadItems();
        rows = adapter.rows;
        // A full redraw, because the whole comparison may have changed.
        adapter.notifyDataSetChanged();
    }

    /** "Send to calculator" of the unit price history: shows that comparison. */
    @Override
    public void onItemSelected(int rowId) {
        // Kept in the field so that a recreated view, whose onCreateView calls showList, shows the
        // same comparison again.
        historyId = rowId;
        showList();
    }

    /** The main screen's floating button adds a row while this screen is shown. */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).floatingButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        // The shared button loses this listener on pause, so it stops adding rows here once
        // another screen is shown.
        super.onPause();
        ((MainActivity) getActivity()).floatingButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        addItem();
    }

    /** Adds an empty row at the end and focuses its name. */
    public void addItem() {
        // The new row starts with id -1 and empty name, cost and quantity, and parentId ties it to
        // the comparison on screen.
        UnitPriceDetailRow row = new UnitPriceDetailRow();
        row.id = -1;
        row.parentId = history.id;
        row.name = "";
        row.cost = "";
        row.quantity = "";
        DatabaseManager.getInstance(context).insertUnitPrice(context, row);
        // The list is reloaded from the store rather than appended to, so the adapter's rows and
        // count include the stored row.
        adapter.loadItems();
        rows = adapter.rows;
        // The new row is taken to be the last one, at count - 1; with three items stored that is
        // position 2, and it is recorded as the position waiting for focus.
        adapter.pendingFocusPosition = adapter.count - 1;
        // Only that position is announced as inserted. The list then scrolls to it so the row gets
        // bound and becomes visible.
        adapter.notifyItemInserted(adapter.pendingFocusPosition);
        recyclerView.scrollToPosition(adapter.pendingFocusPosition);
    }

    /** Reads the rows again from the store. */
    public void refresh() {
        rows = DatabaseManager.getInstance(context).getUnitPriceDetails(history.id);
    }
}
