/*
 * Holds the four edit fields and the delete button of a unit-price row, and attaches all their
 * listeners once, at creation, so a recycled holder keeps them across binds. The price field gets
 * no listeners here and is only written by the adapter.
 */
package app.history;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;

public final class UnitPriceViewHolder extends RecyclerView.ViewHolder {
    public final UnitPriceAdapter adapter;
    public final EditText nameEdit;
    public final EditText qtyEdit;
    public final EditText priceEdit;
    public final EditText costEdit;
    public final ImageButton deleteButton;

    public UnitPriceViewHolder(UnitPriceAdapter adapter, View row) {
        super(row);
        this.adapter = adapter;

        nameEdit = (EditText) row.findViewById(R.id.name_edittext);
        costEdit = (EditText) row.findViewById(R.id.cost_edittext);
        qtyEdit = (EditText) row.findViewById(R.id.qty_edittext);
        priceEdit = (EditText) row.findViewById(R.id.price_edittext);
        deleteButton = (ImageButton) row.findViewById(R.id.del_button);

        // The focus listeners number the fields 0 for name, 1 for cost and 2 for quantity, which
        // differs from the adapter's focusField numbering.
        nameEdit.setOnFocusChangeListener(new FocusChangeListener(this, 0));
        nameEdit.addTextChangedListener(new NumberInputWatcher(this, adapter, 1));

        costEdit.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        costEdit.setOnTouchListener(new EditTextTouchListener(0, this, adapter));
        costEdit.addTextChangedListener(new UnitPriceTextWatcher(this, costEdit, 0));

        qtyEdit.setOnFocusChangeListener(new FocusChangeListener(this, 2));
        // Only the quantity field reacts to the Next action, so Next there on the last row appends
        // a new row.
        qtyEdit.setOnEditorActionListener(new ItemEditorActionListener(this));
        qtyEdit.setOnTouchListener(new EditTextTouchListener(1, this, adapter));
        qtyEdit.addTextChangedListener(new UnitPriceTextWatcher(this, qtyEdit, 1));

        deleteButton.setOnClickListener(new MultiClickListener(3, this, adapter));
    }

}
