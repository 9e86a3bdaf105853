/*
 * One listener type serves both a unit-price history list and a unit list, and mode chooses which
 * static menu method receives the adapter, item and name. The adapter and item are kept as
 * BaseAdapter and Object and are cast only when the long press arrives. A wrong pairing therefore
 * shows up only then.
 */
package app.history;

import android.view.View;
import android.widget.BaseAdapter;

import com.bellatia.calc.tip.db.UnitPriceHistoryTable;

/**
 * Long-click handler shared by two adapters. Modes 0 and 1 expect a HistoryListAdapter with a
 * unit-price history row. Any other mode expects a UnitListAdapter with a UnitListItem. Mismatched
 * types throw ClassCastException.
 */
public final class UnitRowLongClickListener implements View.OnLongClickListener {
    public final BaseAdapter adapter;
    public final Object item;
    public final int mode;
    public final String name;

    public UnitRowLongClickListener(BaseAdapter adapter, Object item, String name, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
        this.name = name;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Every branch returns true, which consumes the long press so no click follows it.
        switch (this.mode) {
            case 0:
                HistoryListAdapter.showUnitPriceMenu((HistoryListAdapter) this.adapter, (UnitPriceHistoryTable.UnitPriceHistoryRow) this.item, this.name);
                return true;
            case 1:
                HistoryListAdapter.showUnitPriceMenu((HistoryListAdapter) this.adapter, (UnitPriceHistoryTable.UnitPriceHistoryRow) this.item, this.name);
                return true;
            default:
                // The item is cast to WeightedValue, so a unit list must pass items of that type.
                UnitListAdapter.showItemMenu((UnitListAdapter) this.adapter, (WeightedValue) this.item, this.name);
                return true;
        }
    }
}
