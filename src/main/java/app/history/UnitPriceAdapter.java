/*
 * Feeds the detail rows of one unit-price history entry into a list with a single view type and no
 * footer, loading them from the database on demand. Binding fills each row's name, cost, quantity
 * and formatted unit price. It also applies one-time focus requests: pendingFocusPosition focuses
 * the name field and posts a keyboard request, and focusPosition together with focusField picks
 * which field takes focus. Both requests reset to NO_POSITION once used, so later rebinds of the
 * same row do not pull focus again.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.UnitPriceDetailTable;
import com.bellatia.calc.tip.db.UnitPriceHistoryTable;

import java.util.ArrayList;

import data.DatabaseManager;
import app.core.ShowKeyboardRunnable;
import fragment.UnitPriceDetailHost;
import settings.AppSettings;

public final class UnitPriceAdapter extends ItemListAdapter {
    public Context context;

    public UnitPriceDetailHost listener;

    public UnitPriceHistoryTable.UnitPriceHistoryRow history;
    public ArrayList<UnitPriceDetailTable.UnitPriceDetailRow> rows;
    /**
     * Reported as the item count, so it must match rows; loadItems sets both together.
     */
    public int count;
    public int focusPosition;
    /**
     * Chooses the field to focus at focusPosition: 1 is name, 2 is quantity and 3 is cost; any
     * other value focuses nothing but still clears the request.
     */
    public int focusField;
    public int pendingFocusPosition;

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(RecyclerView parent) {
        return null;
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onAttachedToRecyclerView() {
    }

    @Override
    public void onDetachedFromRecyclerView() {
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View mainView = inflater.inflate(R.layout.layout_unitprice_list_item, parent, false);
        return new UnitPriceViewHolder(this, mainView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        UnitPriceDetailTable.UnitPriceDetailRow row =
                (UnitPriceDetailTable.UnitPriceDetailRow) rows.get(position);

        UnitPriceViewHolder holder = (UnitPriceViewHolder) h;

        holder.nameEdit.setText(row.name);
        holder.costEdit.setText(row.cost);
        holder.qtyEdit.setText(row.quantity);
        // The delete button starts hidden on every bind, and INVISIBLE keeps its layout space so
        // the row's layout does not shift.
        holder.deleteButton.setVisibility(View.INVISIBLE);
        holder.priceEdit.setText(AppSettings.formatNumber(row.unitPrice, 2));

        if (pendingFocusPosition != RecyclerView.NO_POSITION && position == pendingFocusPosition) {
            holder.nameEdit.requestFocus();
            // The keyboard request is posted to the name field, so it runs from the view's message
            // queue after this bind finishes.
            holder.nameEdit.post(new ShowKeyboardRunnable(17, this, holder));
            pendingFocusPosition = RecyclerView.NO_POSITION;
        }

        if (focusPosition != RecyclerView.NO_POSITION && position == focusPosition) {
            if (focusField == 3) {
                holder.costEdit.requestFocus();
            } else if (focusField == 2) {
                holder.qtyEdit.requestFocus();
            } else if (focusField == 1) {
                holder.nameEdit.requestFocus();
            }
            focusPosition = RecyclerView.NO_POSITION;
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public void loadItems() {
        // Requires context and history to be set first, and replaces rows and count together.
        rows = DatabaseManager.getInstance(context).getUnitPriceDetails(history.id);
        count = rows.size();
    }
}
