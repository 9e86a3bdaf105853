/*
 * Shows the stored rows of one history mode in a ListView and carries out the actions the rows
 * offer: inserting or sending a value to the current calculator, and deleting one row or all rows.
 * Mode 10 reads from the tip history store, other modes from HistoryStore.forMode. Modes 8 and 11
 * also own rows in the shopping and unit price detail tables, which are removed along with their
 * parent. Every insert or send ends with MainActivity.afterHistoryInsert, and every delete reloads
 * the adapter.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellatia.calc.tip.db.HistoryTable;
import com.bellatia.calc.tip.db.TipHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.util.ArrayList;

import app.history.HistoryListAdapter;
import base.BaseFragment;
import store.HistoryStore;

/**
 * The history list of one calculator type (the mode of HistoryListAdapter), newest first: the
 * panel in MainActivity's second drawer, or the page of a calculator that has no screen. Its
 * UnitPriceDetailHost (kind 19) hands the rows' menu actions to it.
 */
public class BaseHistoryFragment extends BaseFragment {
    public static final String ARG_MODE = "history_mode";

    public int mode;
    public HistoryListAdapter adapter;
    public ListView listView;

    /**
     * The mode goes into the arguments, so the fragment gets it back when the system recreates it.
     */
    public static BaseHistoryFragment newInstance(int mode) {
        BaseHistoryFragment fragment = new BaseHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The history mode of a home-menu code (1 basic calculator ... 17 fuel), or -1 when that screen
     * keeps no history.
     */
    public static int modeOfMenu(int menuCode) {
        // For example, menu 3 gives mode 1, and menu 2, which is not listed, gives -1.
        switch (menuCode) {
            case 1: return 0;
            case 3: return 1;
            case 17: return 2;
            case 15: return 3;
            case 5: return 4;
            case 6: return 5;
            case 4: return 6;
            case 11: return 7;
            case 13: return 8;
            case 9: return 9;
            case 12: return 10;
            case 7: return 11;
            case 16: return 12;
            default: return -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments or without the key, mode 10 is used.
        mode = getArguments() != null ? getArguments().getInt(ARG_MODE, 10) : 10;
        listView = new ListView(inflater.getContext());
        showMode(mode);
        return listView;
    }

    /** Shows the history of another calculator type. */
    public void showMode(int mode) {
        this.mode = mode;
        // Writing the new mode back keeps it across recreation.
        if (getArguments() != null) {
            getArguments().putInt(ARG_MODE, mode);
        }
        // Before onCreateView there is no list yet, so the mode is only stored and onCreateView
        // later builds the adapter.
        if (listView != null) {
            adapter = new HistoryListAdapter(getHostActivity(), mode);
            // Each mode gets a new adapter with its own listener, so the rows' menu actions reach
            // this fragment.
            adapter.listener = new UnitPriceDetailHost(this, 19);
            listView.setAdapter(adapter);
        }
    }

    /** Reads the rows again, after a calculator stored one. */
    public void reload() {
        if (adapter != null) {
            adapter.reloadItems();
        }
    }

    private Context appContext() {
        return getHostActivity().getApplicationContext();
    }

    /** Inserts text into the calculator when it is the current screen, then closes the panel. */
    public void insertText(String text) {
        MainActivity activity = (MainActivity) getHostActivity();
        // Only a calculator screen takes the text; on any other screen the panel still closes.
        if (activity.currentFragment instanceof CalculatorFragment) {
            ((CalculatorFragment) activity.currentFragment).insertValue(text, CalculatorFragment.valueInfo(text));
        }
        activity.afterHistoryInsert();
    }

    /** Deletes one row; shopping and unit price rows take their items along. */
    public void deleteRow(int rowId) {
        Context context = appContext();
        // Tip rows have no details, so only the other modes call deleteDetails.
        if (mode == 10) {
            HistoryStore.tipHistory(context).deleteRow(context, rowId);
        } else {
            HistoryStore.forMode(context, mode).deleteRow(context, rowId);
            deleteDetails(context, rowId);
        }
        adapter.reloadItems();
    }

    /**
     * Deletes every row of the type. Shopping and unit price keep their newest row: it is the list
     * open in that calculator, which the history does not show.
     */
    public void deleteAll() {
        Context context = appContext();
        if (mode == 10) {
            HistoryStore.tipHistory(context).deleteRow(context, -1);
        } else if (mode == 8 || mode == 11) {
            // The loop works on a copy, so its indices stay fixed even if deleteRow changes the
            // store's list. Index 0 is the newest row and is kept; for example, with three rows
            // only rows 1 and 2 are deleted, together with their details.
            ArrayList<HistoryTable.Row> rows = new ArrayList<HistoryTable.Row>(HistoryStore.forMode(context, mode).getRows());
            for (int i = 1; i < rows.size(); i++) {
                HistoryStore.forMode(context, mode).deleteRow(context, rows.get(i).id);
                deleteDetails(context, rows.get(i).id);
            }
        } else {
            HistoryStore.forMode(context, mode).deleteAll(context);
        }
        adapter.reloadItems();
    }

    private void deleteDetails(Context context, int rowId) {
        // Only shopping (8) and unit price (11) rows own detail rows; other modes do nothing here.
        if (mode == 8) {
            HistoryStore.shoppingDetailTable(context).deleteDetails(context, rowId);
        } else if (mode == 11) {
            HistoryStore.unitPriceDetailTable(context).deleteDetails(context, rowId);
        }
    }

    /**
     * "Send to calculator": the tip screen gets the row's bill, tip percent, tax and people and
     * recalculates; another current screen that takes history rows (a HistoryItemListener) gets
     * the row id. Then the panel closes.
     */
    public void sendToCalculator(int rowId) {
        MainActivity activity = (MainActivity) getHostActivity();
        BaseFragment current = activity.currentFragment;
        if (mode == 10 && current instanceof TipFragment) {
            // Finds the tip row by id. With no match nothing is set, but the panel still closes.
            for (TipHistoryTable.TipHistoryRow row : HistoryStore.tipHistory(appContext()).getRows()) {
                if (row.id == rowId) {
                    TipFragment tip = (TipFragment) current;
                    // All four fields are set before the single calculate call, so the result uses
                    // the whole row.
                    tip.billAmountEditText.setTextWithFormat(row.bill);
                    tip.tipPercentEditText.setTextWithFormat(row.tipPercent);
                    tip.salesTaxEditText.setTextWithFormat(row.salesTax);
                    tip.numPeopleEditText.setTextWithFormat(row.people);
                    tip.calculate(false, false);
                    break;
                }
            }
        } else if (current instanceof HistoryItemListener) {
            ((HistoryItemListener) current).onItemSelected(rowId);
        }
        activity.afterHistoryInsert();
    }
}
