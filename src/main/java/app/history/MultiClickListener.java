/*
 * One click listener shared by several lists, in which the mode decides how the untyped owner and
 * item are cast. Mode 0 opens currency options. Modes 1 and 2 record the tapped D-day or menu row
 * id as the widget adapter's selection and hand off to the matching widget settings activity. Any
 * other mode deletes the tapped unit-price row and moves the adapter's focus. Each mode must be
 * paired with the owner and item types it casts to, or the click throws ClassCastException.
 */
package app.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.db.DdayTable;
import com.bellatia.calc.tip.db.MenuTable;
import com.bellatia.calc.tip.db.UnitPriceDetailTable;
import com.bellatia.calc.tip.ui.activity.DdayWidgetSettingsStep1Activity;
import com.bellatia.calc.tip.ui.activity.ShortcutWidgetSettingsActivity;

import fragment.CurrencyItem;
import fragment.UnitPriceDetailFragment;
import fragment.UnitPriceDetailHost;
import data.DatabaseManager;
import widgets.WidgetSettingsNavigator;

public final class MultiClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object item;

    public MultiClickListener(int mode, Object owner, Object item) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                CurrencyListAdapter.showCurrencyOptions((CurrencyListAdapter) this.owner, (CurrencyItem) this.item);
                return;
            case 1: {
                DdayTable.DdayRow ddayRow = (DdayTable.DdayRow) this.item;
                WidgetListAdapter widgetListAdapter = (WidgetListAdapter) this.owner;
                // selectedIndex holds the row's database id, not its list position.
                widgetListAdapter.selectedIndex = ddayRow.id;
                WidgetSettingsNavigator widgetSettingsNavigator = widgetListAdapter.eventHandler;
                // Without a navigator, only the selection is recorded.
                if (widgetSettingsNavigator != null) {
                    DdayWidgetSettingsStep1Activity activity = (DdayWidgetSettingsStep1Activity) widgetSettingsNavigator.activity;
                    activity.updateWidget();
                }
                return;
            }
            case 2: {
                MenuTable.MenuRow menuRow = (MenuTable.MenuRow) this.item;
                WidgetListAdapter widgetListAdapter2 = (WidgetListAdapter) this.owner;
                widgetListAdapter2.selectedIndex = menuRow.id;
                WidgetSettingsNavigator widgetSettingsNavigator2 = widgetListAdapter2.eventHandler;
                if (widgetSettingsNavigator2 != null) {
                    ShortcutWidgetSettingsActivity activity2 = (ShortcutWidgetSettingsActivity) widgetSettingsNavigator2.activity;
                    activity2.bindMenuToShortcutWidget(menuRow);
                }
                return;
            }
            // Here the owner must be a UnitPriceViewHolder, and the item is not used.
            default: {
                UnitPriceViewHolder unitPriceViewHolder = (UnitPriceViewHolder) this.owner;
                int position = unitPriceViewHolder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    UnitPriceAdapter unitPriceAdapter = unitPriceViewHolder.adapter;
                    UnitPriceDetailHost unitPriceDetailHost = unitPriceAdapter.listener;
                    if (unitPriceDetailHost != null) {
                        UnitPriceDetailFragment fragment = (UnitPriceDetailFragment) unitPriceDetailHost.fragment;
                        UnitPriceDetailTable.UnitPriceDetailRow unitPriceDetailRow = (UnitPriceDetailTable.UnitPriceDetailRow) fragment.rows.get(position);
                        // The row is found in the fragment's rows at the holder's position and
                        // deleted by id together with its parent id; the fragment totals and the
                        // adapter items are then reloaded.
                        DatabaseManager.getInstance(fragment.context).deleteRow(fragment.context, unitPriceDetailRow.id, unitPriceDetailRow.parentId);
                        fragment.refresh();
                        fragment.adapter.loadItems();
                    }
                    // Focus goes to the row that moves into the deleted slot, or to the one before
                    // when the position is at or past count: with count 4, deleting position 4
                    // focuses 3 and deleting position 2 focuses 2.
                    if (position >= unitPriceAdapter.count) {
                        unitPriceAdapter.focusPosition = position - 1;
                    } else {
                        unitPriceAdapter.focusPosition = position;
                    }
                    unitPriceAdapter.notifyItemRemoved(position);
                    int focusPosition = unitPriceAdapter.focusPosition;
                    // Re-binds the row at the new focus position.
                    unitPriceAdapter.notifyItemChanged(focusPosition);
                }
                return;
            }
        }
    }
}
