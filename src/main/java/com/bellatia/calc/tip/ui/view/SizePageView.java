/*
 * Shows one size chart as a scrollable grid. SizeTableAdapter holds the rows (maps from column key
 * to value), the selection and the cell size, and this view turns them into a TableLayout inside a
 * horizontal scroller inside this vertical scroller. build runs once at construction and again on
 * every adapter change through the registered observer. Each run colours every cell from the
 * selection and from the memos in SizeHistoryStore, and gives each cell click and long-click
 * listeners that report the row and column back to the adapter.
 */
package com.bellatia.calc.tip.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.history.SizeRowClickListener;
import app.history.SizeHeaderClickListener;
import app.history.SizeCellClickListener;
import app.history.SizeCellLongClickListener;
import app.history.SizeRowLongClickListener;
import app.history.SizeTableAdapter;
import data.SizeHistoryStore;
import model.GenderType;
import model.SizeEntry;

/**
 * One page of the size converter: the grid of one size chart. The first line holds the column keys,
 * the first column the row headers (key index 0). The grid is redrawn whenever the adapter notifies.
 */
public final class SizePageView extends ScrollView {
    public final SizeTableAdapter adapter;
    public final TableLayout table;

    public SizePageView(MainActivity activity, GenderType gender, SizeEntry entry) {
        super(activity);
        adapter = new SizeTableAdapter(activity, gender, entry);
        table = new TableLayout(activity);
        HorizontalScrollView scroller = new HorizontalScrollView(activity);
        scroller.addView(table);
        addView(scroller);
        // Any notifyDataSetChanged on the adapter redraws the grid in place, so selection or memo
        // changes show without recreating the page.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                build();
            }
        });
        build();
    }

    /**
     * Builds the header and cell views once; later calls recolour the same cells and attach their
     * listeners again, so that a tooltip stays anchored on the cell that was tapped.
     */
    public void build() {
        // The header row is the first child, so any child means an earlier build created every
        // row. Rebuilds reuse children by index, so the adapter's row and column counts must stay
        // the same between builds.
        boolean built = table.getChildCount() > 0;
        // The keys of the first row, in LinkedHashMap insertion order, fix the column order for
        // every row; key 0 is the row header column.
        ArrayList<Object> keys = new ArrayList<Object>(((LinkedHashMap) adapter.tables.get(0)).keySet());
        if (!built) {
            TableRow header = new TableRow(getContext());
            for (int k = 0; k <= adapter.lastColumn; k++) {
                TextView cell = addCell(header, String.valueOf(keys.get(k)), R.color.size_header_bg);
                // Column 0 is the row header column and gets no listener. Header listeners get k -
                // 1, the index among the data columns only.
                if (k > 0) {
                    cell.setOnClickListener(new SizeHeaderClickListener(adapter, k - 1));
                }
            }
            table.addView(header);
        }
        SizeHistoryStore store = SizeHistoryStore.getInstance(getContext());
        for (int r = 0; r <= adapter.lastRow; r++) {
            LinkedHashMap row = (LinkedHashMap) adapter.tables.get(r);
            // The row is child r + 1 because child 0 is the header row.
            TableRow line = built ? (TableRow) table.getChildAt(r + 1) : new TableRow(getContext());
            for (int k = 0; k <= adapter.lastColumn; k++) {
                boolean hasMemo = store.findMemo(adapter.gender, adapter.entry, r, String.valueOf(keys.get(k))) != null;
                int color = k == 0 ? R.color.size_header_bg : R.color.size_cell_bg;
                // Selection wins over a memo. For example, selectedRow 2 and selectedColumn 3
                // colour the third data column of row 2 even when it has a memo, while that cell's
                // listeners get column 2.
                if (r == adapter.selectedRow && k == adapter.selectedColumn) {
                    color = R.color.size_cell_selected;
                } else if (hasMemo) {
                    color = R.color.size_cell_memo;
                }
                // On a rebuild the cell keeps its text; only its colour and listeners change.
                TextView cell = built ? (TextView) line.getChildAt(k) : addCell(line, String.valueOf(row.get(keys.get(k))), color);
                cell.setBackgroundColor(ContextCompat.getColor(getContext(), color));
                // Listeners are created anew on each build because they capture hasMemo as it is
                // at that moment.
                if (k == 0) {
                    cell.setOnClickListener(new SizeRowClickListener(adapter, hasMemo, r));
                    cell.setOnLongClickListener(new SizeRowLongClickListener(adapter, r));
                } else {
                    cell.setOnClickListener(new SizeCellClickListener(adapter, hasMemo, r, k - 1));
                    cell.setOnLongClickListener(new SizeCellLongClickListener(adapter, r, k - 1));
                }
            }
            if (!built) {
                table.addView(line);
            }
        }
    }

    /**
     * Sizes come from cellSize. With 100, a cell is at least 100 px wide and 80 px high, with 10
     * px of side padding and 1 px margins between cells.
     */
    private TextView addCell(TableRow line, String text, int colorResId) {
        Context context = getContext();
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setMinWidth(adapter.cellSize);
        cell.setPadding(adapter.cellSize / 10, 0, adapter.cellSize / 10, 0);
        cell.setTextColor(ContextCompat.getColor(context, R.color.size_cell_text));
        cell.setBackgroundColor(ContextCompat.getColor(context, colorResId));
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, adapter.cellSize * 4 / 5);
        params.setMargins(1, 1, 1, 1);
        line.addView(cell, params);
        return cell;
    }
}
