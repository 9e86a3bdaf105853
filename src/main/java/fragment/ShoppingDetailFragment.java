/*
 * The screen keeps one ShoppingHistoryRow, chosen by listId in showList, and its detail rows,
 * loaded into ShoppingDetailAdapter. updateTotals recomputes the total and the checked subtotal
 * from those rows through lineTotal, and the adapter reaches this screen through its host and
 * table fields. The toolbar can store a new empty list or open the history drawer. While the
 * screen is resumed, the floating button adds a row. The host activity must be a MainActivity
 * because of the casts.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.tip.db.ShoppingHistoryTable;
import com.bellatia.calc.tip.db.ShoppingHistoryTable.ShoppingHistoryRow;

import java.util.ArrayList;

import app.dragsort.DragSortCallback;
import app.history.ShoppingDetailAdapter;
import base.BaseFragment;
import data.DatabaseManager;
import settings.AppSettings;
import store.HistoryStore;

/**
 * The shopping list screen: the rows of one list, the total of all rows and the subtotal of the
 * checked rows. It shows the current list (the newest stored shopping list), or the list whose id
 * the history sends to it. Its toolbar starts a new list and opens the history panel.
 */
public class ShoppingDetailFragment extends BaseFragment implements HistoryItemListener, View.OnClickListener {
    public RecyclerView recyclerView;
    public ShoppingDetailAdapter adapter;
    public ShoppingHistoryRow shoppingRow;
    public ArrayList<ShoppingDetailRow> rows;
    /**
     * -1 means no list has been chosen. showList then falls back to row 0 of the table.
     */
    public int listId = -1;
    private TextView totalTextView;
    private TextView selectedTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_detail, container, false);
        totalTextView = view.findViewById(R.id.shopping_total_textview);
        selectedTextView = view.findViewById(R.id.shopping_selected_textview);
        recyclerView = view.findViewById(R.id.shopping_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ShoppingDetailAdapter();
        adapter.context = context;
        adapter.activity = getActivity();
        adapter.host = this;
        adapter.table = this;
        adapter.pendingFocusRow = -1;
        adapter.pendingFocusField = -1;
        // The drag helper is attached after the adapter is set; DragSortCallback works through
        // that same adapter.
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new DragSortCallback(adapter)).attachToRecyclerView(recyclerView);
        // Must run after the adapter and both text views exist, because it sets adapter.history
        // and writes the totals.
        showList();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, R.id.menu_new_list, 0, R.string.menu_new_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, R.id.menu_history, 0, R.string.menu_history).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /** New list: stores an empty list and shows it; the one before it joins the history. History: opens the panel. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MainActivity activity = (MainActivity) getActivity();
        if (item.getItemId() == R.id.menu_new_list) {
            // Resetting listId to -1 after the insert makes showList open row 0 of the table. The
            // history panel is reloaded so that the change shows there.
            HistoryStore.shoppingHistory(context).insertRow(context, new ShoppingHistoryRow());
            listId = -1;
            showList();
            activity.historyFragment.reload();
            return true;
        } else if (item.getItemId() == R.id.menu_history) {
            // Opens the history drawer by pulling out secondDrawer.
            activity.drawerLayout.openDrawer(activity.secondDrawer);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the list with listId, else the newest stored list (a new one when there is none). */
    private void showList() {
        ShoppingHistoryTable table = HistoryStore.shoppingHistory(context);
        // A null result, for -1 or an id with no row, leads to the fallback below.
        shoppingRow = table.findRow(listId);
        if (shoppingRow == null) {
            // Makes sure at least one list exists, so get(0) cannot fail on an empty table.
            if (table.getRows().isEmpty()) {
                table.insertRow(context, new ShoppingHistoryRow());
            }
            shoppingRow = table.getRows().get(0);
        }
        // The list must be set before reloadRows so that the rows for this list are loaded.
        adapter.history = shoppingRow;
        adapter.reloadRows(true);
        // rows points to the list the adapter holds after this reload; updateTotals reads from it.
        rows = adapter.rows;
        updateTotals();
    }

    /** "Send to calculator" of the shopping history: shows that list. */
    @Override
    public void onItemSelected(int rowId) {
        listId = rowId;
        showList();
    }

    /** The final amount of one row: price x quantity (1 when empty), less the discount, plus tax on the rest. */
    public static double lineTotal(ShoppingDetailRow row) {
        double total = AppSettings.parseDouble(row.price, 0) * AppSettings.parseDouble(row.quantity, 1);
        // The discount comes off before tax, so tax is charged on the reduced amount. Price 10,
        // quantity 3, discount 10 and tax 5 give 30, then 27, then 28.35.
        total -= total * AppSettings.parseDouble(row.discountPercent, 0) / 100;
        return total + total * AppSettings.parseDouble(row.taxPercent, 0) / 100;
    }

    /**
     * Needs rows and both text views set, so it only works after showList has run in onCreateView.
     */
    public void updateTotals() {
        double total = 0;
        double selected = 0;
        int selectedCount = 0;
        for (ShoppingDetailRow row : rows) {
            double line = lineTotal(row);
            total += line;
            // Checked rows count toward both sums; unchecked rows count only toward the total.
            if (row.checked) {
                selected += line;
                selectedCount++;
            }
        }
        int decimalPlaces = AppSettings.getDecimalPlaces();
        totalTextView.setText(getString(R.string.shopping_total, AppSettings.formatAmount(total, decimalPlaces, decimalPlaces == 2)));
        // The plural form follows selectedCount, which is also the first format argument; the
        // subtotal is the second.
        selectedTextView.setText(getResources().getQuantityString(R.plurals.shopping_n_selected, selectedCount,
                selectedCount, AppSettings.formatAmount(selected, decimalPlaces, decimalPlaces == 2)));
    }

    /**
     * refresh and refreshTotal both only recompute the totals.
     */
    public void refresh() {
        updateTotals();
    }

    public void refreshTotal() {
        updateTotals();
    }

    /** The main screen's floating button adds a row while this screen is shown. */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).floatingButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).floatingButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        focusNext();
    }

    /** Adds an empty row at the end and focuses its name. */
    public void focusNext() {
        ShoppingDetailRow row = new ShoppingDetailRow();
        // Set to -1 until the database insert.
        row.id = -1;
        row.shoppingId = shoppingRow.id;
        row.name = "";
        row.price = "";
        row.quantity = "";
        row.discountPercent = "";
        row.taxPercent = "";
        // Placing the row last: with three rows stored for the list, the new row gets 4.
        row.sortOrder = DatabaseManager.getDetailCount(context, shoppingRow.id) + 1;
        // Written to storage before the reload, so the adapter's fresh rows include it.
        DatabaseManager.getInstance(context).insertDetail(context, row);
        adapter.reloadRows(false);
        adapter.addRowAndFocus();
        // Scrolls to the last position, where the new row is.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        updateTotals();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1012 with RESULT_OK reloads the rows from storage and recomputes the
        // totals.
        if (requestCode == 1012 && resultCode == android.app.Activity.RESULT_OK) {
            adapter.reloadRows(true);
            updateTotals();
        }
    }
}
