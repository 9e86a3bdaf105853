/*
 * Watches the cost or the quantity field of one unit price row and keeps that row's unit price in
 * step. After the base watcher has run, a change is handled only while its field has focus, so
 * text set while the field is not focused is not written back. A handled change updates the row at
 * the holder's position, recomputes cost divided by quantity, shows the result in priceEdit, saves
 * the row and refreshes the fragment.
 */
package app.history;

import android.text.Editable;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.db.UnitPriceDetailTable.UnitPriceDetailRow;

import data.DatabaseManager;
import fragment.UnitPriceDetailFragment;
import settings.AppSettings;
import inputs.FormattedEditWatcher;

public final class UnitPriceTextWatcher extends FormattedEditWatcher {

    public final UnitPriceViewHolder holder;
    /**
     * Case 0 watches costEdit; any other value watches qtyEdit.
     */
    public final int watchType; // 0 : price, 1 : qty

    public UnitPriceTextWatcher(UnitPriceViewHolder holder, EditText textView, int watchType) {
        super(textView, 2, 0);
        this.watchType = watchType;
        this.holder = holder;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        switch (watchType) {
            case 0:
                String newString;

                super.afterTextChanged(s);

                if (holder.costEdit.isFocused()) {
                    if (s.length() > 0) {
                        char lastChar = s.charAt(s.length() - 1);
                        String srcSeparator = AppSettings.getDecimalSeparator();
                        // A typed "." is replaced with a comma when the decimal separator is not
                        // ".", so "12." becomes "12,". setText fires this watcher again with the
                        // new text, so this pass returns.
                        if (srcSeparator.equals(".") == false && lastChar == '.') {
                            holder.costEdit.setText(s.subSequence(0, s.length() - 1) + ",");
                            return;
                        } else if (s.length() == 1 && srcSeparator.charAt(0) == lastChar) {
                            holder.costEdit.setText("0" + srcSeparator);
                            return;
                        } else if (s.length() > 1 && srcSeparator.charAt(0) == lastChar) {
                            // 이미 decimal separator 들어 있는데 또 입력한 경우 (예: 0.01.)
                            String str = s.toString();
                            int cntUsed = 0;
                            // The loop counts each occurrence of the separator. With "," the text
                            // "3,5," counts 2 and loses its last character.
                            for (int pos = 0; (pos = str.indexOf(srcSeparator, pos)) != -1; pos++, cntUsed++) {
                            }
                            if (cntUsed > 1) {
                                holder.costEdit.setText(s.subSequence(0, s.length() - 1));
                                return;
                            }
                        }
                    }

                    // remove grouping separator
                    newString = s.toString();
                    String sep = AppSettings.getGroupingSeparator();
                    // Example: with grouping "," the text "1,234" is stored as "1234".
                    newString = newString.replace(sep, "");

                    int position = holder.getBindingAdapterPosition();
                    // NO_POSITION means the holder is not bound to a row, so nothing is written.
                    if (position != RecyclerView.NO_POSITION) {
                        final UnitPriceAdapter adapter = holder.adapter;
                        final UnitPriceDetailRow row = adapter.rows.get(position);
                        // Unchanged text is skipped, so a reformat that fires the watcher again
                        // causes no extra save or refresh.
                        if (row.cost.equals(newString) == false) {
                            row.cost = newString;
                            double cost = AppSettings.parseAmount(row.cost);
                            double quantity = AppSettings.parseAmount(row.quantity);
                            // A zero quantity gives a unit price of 0 rather than dividing by
                            // zero. Example: cost 12 and quantity 4 give 3, shown with two
                            // decimals.
                            if (quantity == 0) {
                                row.unitPrice = 0.0;
                            } else {
                                row.unitPrice = cost / quantity;
                            }
                            String amount = AppSettings.formatNumber(row.unitPrice, 2);
                            holder.priceEdit.setText(amount);

                            DatabaseManager.getInstance(adapter.context).updateUnitPrice(adapter.context, row);

                            if (adapter.listener != null) {
                                // listener.fragment must be a UnitPriceDetailFragment for this
                                // cast to work.
                                UnitPriceDetailFragment fragment = (UnitPriceDetailFragment) adapter.listener.fragment;
                                fragment.refresh();
                            }
                        }
                    }
                }
                break;
            default:
                super.afterTextChanged(s);

                // Same path as cost but without the separator fixes; a quantity change recomputes
                // the unit price from the stored cost.
                if (holder.qtyEdit.isFocused()) {
                    // remove grouping separator
                    newString = s.toString();
                    String sep = AppSettings.getGroupingSeparator();
                    newString = newString.replace(sep, "");

                    int position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        final UnitPriceAdapter adapter = holder.adapter;
                        final UnitPriceDetailRow row = adapter.rows.get(position);
                        if (row.quantity.equals(newString) == false) {
                            row.quantity = newString;
                            double cost = AppSettings.parseAmount(row.cost);
                            double quantity = AppSettings.parseAmount(row.quantity);
                            if (quantity == 0) {
                                row.unitPrice = 0.0;
                            } else {
                                row.unitPrice = cost / quantity;
                            }
                            String amount = AppSettings.formatNumber(row.unitPrice, 2);
                            holder.priceEdit.setText(amount);

                            DatabaseManager.getInstance(adapter.context).updateUnitPrice(adapter.context, row);

                            if (adapter.listener != null) {
                                UnitPriceDetailFragment fragment = (UnitPriceDetailFragment) adapter.listener.fragment;
                                fragment.refresh();
                            }
                        }
                    }
                }
                break;
        }
    }
}
