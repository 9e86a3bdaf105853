/*
 * Handles a tap on a field of a shopping detail row: it records which field to focus in the
 * adapter, then opens the edit screen for the row.
 */
package app.history;

import android.view.View;

import com.bellatia.calc.tip.db.ShoppingDetailTable;

public final class ShoppingRowClickListener implements View.OnClickListener {
    public final int kind;
    public final ShoppingDetailAdapter host;
    public final ShoppingDetailTable.ShoppingDetailRow row;

    public ShoppingRowClickListener(ShoppingDetailAdapter host, ShoppingDetailTable.ShoppingDetailRow row, int kind) {
        this.kind = kind;
        this.host = host;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        // focusFieldType is set before openEditActivity is called. Kind 0 gives 1, kind 1 gives 3
        // and any other kind gives 2, the same mapping that EditFocusListener uses.
        switch(this.kind) {
            case 0: {
                ShoppingDetailAdapter adapter = host;
                ShoppingDetailTable.ShoppingDetailRow row = this.row;
                adapter.focusFieldType = 1;
                adapter.openEditActivity(row);
                return;
            }
            case 1: {
                ShoppingDetailAdapter adapter = host;
                ShoppingDetailTable.ShoppingDetailRow row = this.row;
                adapter.focusFieldType = 3;
                adapter.openEditActivity(row);
                return;
            }
            default: {
                ShoppingDetailAdapter adapter = host;
                ShoppingDetailTable.ShoppingDetailRow row = this.row;
                adapter.focusFieldType = 2;
                adapter.openEditActivity(row);
                return;
            }
        }
    }
}
