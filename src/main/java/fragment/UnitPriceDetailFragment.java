package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.UnitPriceDetailTable.UnitPriceDetailRow;
import com.bellatia.calc.tip.db.UnitPriceHistoryTable.UnitPriceHistoryRow;

import java.util.ArrayList;

import app.history.UnitPriceAdapter;
import base.BaseFragment;
import data.DatabaseManager;

/**
 * The unit price comparison screen: one row per item with its cost, quantity and unit price. It
 * shows the current comparison (the newest stored one), or the one whose id is set in historyId
 * before it is shown.
 */
public class UnitPriceDetailFragment extends BaseFragment {
    public static final int REQUEST_CODE = 1013;

    public Context context;
    public RecyclerView recyclerView;
    public UnitPriceAdapter adapter;
    public UnitPriceHistoryRow history;
    public ArrayList<UnitPriceDetailRow> rows;
    public int historyId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unitprice_detail, container, false);
        context = getActivity();
        history = UnitPriceLists.find(context, historyId);
        adapter = new UnitPriceAdapter();
        adapter.context = context;
        adapter.listener = new UnitPriceDetailHost(this, 7);
        adapter.history = history;
        adapter.focusPosition = -1;
        adapter.pendingFocusPosition = -1;
        adapter.loadItems();
        rows = adapter.rows;
        recyclerView = view.findViewById(R.id.unitprice_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /** Adds an empty row at the end and focuses its name. */
    public void addItem() {
        UnitPriceDetailRow row = new UnitPriceDetailRow();
        row.id = -1;
        row.parentId = history.id;
        row.name = "";
        row.cost = "";
        row.quantity = "";
        DatabaseManager.getInstance(context).insertUnitPrice(context, row);
        adapter.loadItems();
        rows = adapter.rows;
        adapter.pendingFocusPosition = adapter.count - 1;
        adapter.notifyItemInserted(adapter.pendingFocusPosition);
        recyclerView.scrollToPosition(adapter.pendingFocusPosition);
    }

    /** Reads the rows again from the store. */
    public void refresh() {
        rows = DatabaseManager.getInstance(context).getUnitPriceDetails(history.id);
    }
}
