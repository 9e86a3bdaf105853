/*
 * Handles clicks on a shopping detail row in two modes chosen by the constructor used. Kind 0
 * handles the row's check box. It copies the box state into the row, saves the row through
 * DatabaseManager, and asks the detail fragment to recompute its total. Kind 1 opens a popup menu
 * whose items depend on the sign of the price, and menu selections go to ShoppingRowMenuListener.
 */
package app.history;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.PopupMenu;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.ShoppingDetailTable;

import data.DatabaseManager;
import fragment.ShoppingDetailFragment;

public final class ShoppingItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ShoppingDetailAdapter host;
    public final int position;
    public final ShoppingDetailTable.ShoppingDetailRow row;

    public ShoppingItemClickListener(ShoppingDetailAdapter host, int position, ShoppingDetailTable.ShoppingDetailRow row) {
        kind = 0;
        this.host = host;
        this.position = position;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ShoppingDetailAdapter shoppingDetailAdapter = this.host;
                int itemPosition = this.position;
                ShoppingDetailTable.ShoppingDetailRow row = this.row;
                // A position of -1 is ignored before the row is changed or saved.
                if (itemPosition == -1) {
                    return;
                }
                // The clicked view must be the CheckBox, and its state after the click is what
                // gets stored.
                CheckBox check = (CheckBox)v;
                row.checked = check.isChecked();

                Context context = shoppingDetailAdapter.context;
                DatabaseManager.getInstance(context).updateShoppingDetail(context, row);
                // The total is refreshed only when the adapter has a fragment attached.
                if (shoppingDetailAdapter.table != null) {
                    ShoppingDetailFragment shoppingDetailActivity = shoppingDetailAdapter.table;
                    shoppingDetailActivity.refreshTotal();
                }
                return;
            }
            default: {
                ShoppingDetailAdapter adapter = this.host;
                ShoppingDetailTable.ShoppingDetailRow row = this.row;
                int pos = this.position;
                final PopupMenu popup = new PopupMenu(adapter.activity, v);
                Menu menu = popup.getMenu();
                popup.getMenuInflater().inflate(R.menu.menu_shopping_item, menu);
                // A price starting with "-" counts as negative. Edit is then hidden and the sign
                // item offers set positive; otherwise it offers set negative.
                boolean isNegative = row.price.startsWith("-");
                menu.findItem(R.id.menu_edit).setVisible(!isNegative);
                MenuItem signItem = menu.findItem(R.id.menu_swap_sign);
                signItem.setTitle(isNegative ? R.string.menu_set_positive : R.string.menu_set_negative);
                popup.setOnMenuItemClickListener(new ShoppingRowMenuListener(adapter, pos, row));
                popup.show();
                return;
            }
        }
    }

    /**
     * Passing the row before the position selects menu mode rather than check box mode.
     */
    public ShoppingItemClickListener(ShoppingDetailAdapter host, ShoppingDetailTable.ShoppingDetailRow row, int position) {
        kind = 1;
        this.host = host;
        this.row = row;
        this.position = position;
    }
}
