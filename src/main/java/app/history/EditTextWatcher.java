/*
 * Watches the price field (mode 0) or the quantity field (mode 1) of a shopping-detail row. After
 * the base formatter has run, it strips grouping separators from the text. If the focused field's
 * text now differs from the stored row value, it writes the new value into the row and saves the
 * row through the database manager. It then re-binds the row's derived amounts and asks the
 * hosting fragment, when one is set, to refresh. The row is found each time from the holder's
 * binding position in the adapter's rows.
 */
package app.history;

import android.text.Editable;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.db.ShoppingDetailTable;
import com.bellatia.calc.tip.ui.control.MyEditText;

import inputs.FormattedEditWatcher;
import settings.AppSettings;
import fragment.ShoppingDetailFragment;
import data.DatabaseManager;

public final class EditTextWatcher extends FormattedEditWatcher {
    // 0: price field, 1: quantity field
    public final int mode;
    public final ShoppingDetailViewHolder viewHolder;

    public EditTextWatcher(ShoppingDetailViewHolder viewHolder, MyEditText myEditText, int maxLength, int mode) {
        // The length limit comes from the holder: 16 for price and 10 for quantity.
        super(myEditText, 3, maxLength);
        this.mode = mode;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 0:
                super.afterTextChanged(s);
                // Changes to an unfocused field, such as text set while binding a row, are
                // formatted but never written back.
                if (this.viewHolder.priceEditText.isFocused()) {
                    int position = this.viewHolder.getBindingAdapterPosition();
                    ShoppingDetailAdapter adapter = this.viewHolder.adapter;
                    // NO_POSITION (-1) means the holder is not bound to a row, and the upper bound
                    // skips a row that is no longer in the list.
                    if (position != RecyclerView.NO_POSITION && position < adapter.rows.size()) {
                        ShoppingDetailTable.ShoppingDetailRow row = (ShoppingDetailTable.ShoppingDetailRow) adapter.rows.get(position);
                        // Stored values carry no grouping separators; with ',' as the separator,
                        // "1,234.5" is stored as "1234.5".
                        String replace = s.toString().replace(AppSettings.getGroupingSeparator(), "");
                        // When formatting only rewrote separators the value is unchanged, so the
                        // database write, re-bind and refresh are skipped.
                        if (!row.price.equals(replace)) {
                            row.price = replace;
                            DatabaseManager.getInstance(adapter.context).updateShoppingDetail(adapter.context, row);
                            // The row's displayed amounts are re-bound before the fragment
                            // refreshes its totals.
                            adapter.bindRowDetails(this.viewHolder, row);
                            ShoppingDetailFragment shoppingDetailHost = adapter.table;
                            if (shoppingDetailHost != null) {
                                shoppingDetailHost.refresh();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                super.afterTextChanged(s);
                // Same steps as the price branch, applied to the quantity field and row.quantity.
                if (this.viewHolder.qtyEditText.isFocused()) {
                    ShoppingDetailAdapter adapter2 = this.viewHolder.adapter;
                    String replace2 = s.toString().replace(AppSettings.getGroupingSeparator(), "");
                    int position2 = this.viewHolder.getBindingAdapterPosition();
                    if (position2 != RecyclerView.NO_POSITION && position2 < adapter2.rows.size()) {
                        ShoppingDetailTable.ShoppingDetailRow row2 = (ShoppingDetailTable.ShoppingDetailRow) adapter2.rows.get(position2);
                        if (!row2.quantity.equals(replace2)) {
                            row2.quantity = replace2;
                            DatabaseManager.getInstance(adapter2.context).updateShoppingDetail(adapter2.context, row2);
                            adapter2.bindRowDetails(this.viewHolder, row2);
                            ShoppingDetailFragment shoppingDetailHost2 = adapter2.table;
                            if (shoppingDetailHost2 != null) {
                                shoppingDetailHost2.refresh();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
