/*
 * Handles the popup menu of one shopping detail row: edit, delete, sign swap and copy. Each
 * listener is made for one row and its adapter position. Delete and copy work through the owner's
 * host fragment, which holds the stored rows, the totals and the list view, while edit and sign
 * swap act on the captured row directly. Unknown items return false, and every known item returns
 * true even when it does nothing.
 */
package app.history;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.ShoppingDetailTable.ShoppingDetailRow;

import java.util.ArrayList;
import java.util.Iterator;

import data.DatabaseManager;
import fragment.ShoppingDetailFragment;

public final class ShoppingRowMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ShoppingDetailAdapter owner;
    public final int position;
    public final ShoppingDetailRow row;

    public ShoppingRowMenuListener(ShoppingDetailAdapter owner, int position, ShoppingDetailRow row) {
        this.owner = owner;
        this.position = position;
        this.row = row;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // A position of -1 stands for no row, so the action is skipped but the menu event
                // still counts as handled.
                if (position == -1) { return true; }
                owner.openEditActivity(row);
                return true;
            case R.id.menu_delete: {
                if (position == -1) { return true; }
                // Without a host fragment nothing is deleted from storage, yet the removal
                // notifications below still run.
                ShoppingDetailFragment host = owner.table;
                if (host != null) {
                    int rowId = row.id;
                    ShoppingDetailFragment constants = host;
                    // look up the stored row with the same id
                    ShoppingDetailRow found = null;
                    // The host's stored row with the same id is deleted, not the row captured
                    // here; when none matches, nothing is deleted but the adapter still reloads
                    // its rows.
                    Iterator iterator = constants.rows.iterator();
                    while (iterator.hasNext()) {
                        ShoppingDetailRow candidate = (ShoppingDetailRow) iterator.next();
                        if (candidate.id == rowId) {
                            found = candidate;
                            break;
                        }
                    }
                    if (found != null) {
                        // Deleted by id together with its shopping list id, and the totals are
                        // recomputed before the adapter reloads.
                        DatabaseManager.getInstance(constants.context).deleteDetail(constants.context, found.id, found.shoppingId);
                        constants.updateTotals();
                    }
                    constants.adapter.reloadRows(false);
                }

                // position of the row to rebind after the removal
                if (position >= owner.itemCount) {
                    // Example: removing the last of three rows at position 2, once itemCount is
                    // down to 2, rebinds position 1; otherwise the row that moved into the removed
                    // position is rebound.
                    owner.pendingFocusField = position - 1;
                } else {
                    owner.pendingFocusField = position;
                }
                // The removal is announced first, then the row at pendingFocusField is redrawn.
                owner.notifyItemRemoved(position);
                owner.notifyItemChanged(owner.pendingFocusField);
                return true;
            }
            case R.id.menu_swap_sign:
                if (position == -1) { return true; }
                // Toggles a leading minus on the price text: "12.50" becomes "-12.50" and "-3"
                // becomes "3"; the row is redrawn, written back to the database, then the totals
                // are refreshed.
                if (row.price.startsWith("-")) {
                    row.price = row.price.substring(1);
                } else {
                    row.price = "-" + row.price;
                }
                owner.notifyItemChanged(position);
                DatabaseManager.getInstance(owner.context).updateShoppingDetail(owner.context, row);
                if (owner.table != null) {
                    owner.table.updateTotals();
                }
                return true;
            case R.id.menu_make_copy: {
                if (position == -1) { return true; }
                ShoppingDetailFragment host = owner.table;
                if (host != null) {
                    int rowId = row.id;
                    ShoppingDetailFragment constants = host;
                    DatabaseManager db = DatabaseManager.getInstance(constants.context);
                    int listId = constants.shoppingRow.id;
                    // look up the stored row with the same id
                    ShoppingDetailRow source = null;
                    // The source is read from the database manager's cached detail list for this
                    // shopping list, looked up by the list's id.
                    for (ShoppingDetailRow candidate : (ArrayList<ShoppingDetailRow>) db.detailLists.get(listId)) {
                        if (candidate.id == rowId) {
                            source = candidate;
                            break;
                        }
                    }
                    ShoppingDetailRow copy = new ShoppingDetailRow();
                    // The copy starts unchecked with id -1, belongs to the host's shopping list
                    // and takes name, price, quantity, discount and tax from the source.
                    copy.id = -1;
                    copy.checked = false;
                    int shoppingId = copy.shoppingId = constants.shoppingRow.id;
                    copy.name = source.name;
                    copy.price = source.price;
                    copy.quantity = source.quantity;
                    copy.discountPercent = source.discountPercent;
                    copy.taxPercent = source.taxPercent;
                    // Sort order is one past the list's current detail count, so with 4 details
                    // the copy gets 5.
                    copy.sortOrder = DatabaseManager.getDetailCount(constants.context, shoppingId) + 1;
                    db.insertDetail(constants.context, copy);
                    constants.updateTotals();
                    constants.adapter.reloadRows(false);
                    constants.adapter.notifyDataSetChanged();
                    // After the reload and a full refresh, the list scrolls to its last item.
                    constants.recyclerView.scrollToPosition(constants.adapter.getItemCount() - 1);
                    return true;
                }
                return true;
            }
            default:
                // Unknown menu items are reported as not handled.
                return false;
        }
    }
}
