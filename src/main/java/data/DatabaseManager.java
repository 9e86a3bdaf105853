/*
 * Gives screens the detail rows of shopping lists and unit price comparisons, reading through the
 * tables HistoryStore returns. A single instance, holding the application context, keeps one list
 * per parent id in two SparseArrays. The getters refill that list in place, so every holder of the
 * reference sees the new rows. Shopping inserts and deletes also update the cached list, while
 * unit price writes go only to the database and show up after the next getUnitPriceDetails.
 */
package data;

import android.content.Context;
import android.util.SparseArray;

import com.bellatia.calc.tip.db.ShoppingDetailTable;
import com.bellatia.calc.tip.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.tip.db.UnitPriceDetailTable;
import com.bellatia.calc.tip.db.UnitPriceDetailTable.UnitPriceDetailRow;

import java.util.ArrayList;

import store.HistoryStore;

/**
 * The rows of the shopping lists (table ShoppingDetail) and of the unit price comparisons (table
 * UnitPriceDetail). The rows of a list on screen are cached: each read refills the same list object
 * in place, so a screen, its adapter and this cache share one list.
 */
public class DatabaseManager {
    public static DatabaseManager instance;

    public final Context context;
    public final SparseArray<ArrayList<ShoppingDetailRow>> detailLists = new SparseArray<>();
    public final SparseArray<ArrayList<UnitPriceDetailRow>> unitPriceLists = new SparseArray<>();

    private DatabaseManager(Context context) {
        this.context = context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the singleton from holding on to an activity.
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    private ShoppingDetailTable shoppingTable() {
        return HistoryStore.shoppingDetailTable(context);
    }

    private UnitPriceDetailTable unitPriceTable() {
        return HistoryStore.unitPriceDetailTable(context);
    }

    /** The rows of one shopping list by sort order, then id: the cached list, refilled in place. */
    public ArrayList<ShoppingDetailRow> getShoppingDetails(int shoppingId) {
        // The first request for an id creates and caches the list; later requests reuse that same
        // object.
        ArrayList<ShoppingDetailRow> rows = detailLists.get(shoppingId);
        if (rows == null) {
            rows = new ArrayList<>();
            detailLists.put(shoppingId, rows);
        }
        // The table is read before the cache is cleared, so a read that throws leaves the old rows
        // in place.
        ArrayList<ShoppingDetailRow> read = getItems(shoppingId);
        rows.clear();
        rows.addAll(read);
        return rows;
    }

    /** The rows of one shopping list in a new list, outside the cache (for the history and its tasks). */
    public ArrayList<ShoppingDetailRow> getItems(int shoppingId) {
        return shoppingTable().getDetails(shoppingId);
    }

    public void updateShoppingDetail(Context context, ShoppingDetailRow row) {
        shoppingTable().updateRow(context, row);
    }

    /** Stores a new row under the next free id; the cached list of its shopping list gets it too. */
    public void insertDetail(Context context, ShoppingDetailRow row) {
        shoppingTable().insertRow(context, row);
        // Only a list that has already been loaded is updated; otherwise the next
        // getShoppingDetails reads the row from the table.
        ArrayList<ShoppingDetailRow> rows = detailLists.get(row.shoppingId);
        if (rows != null) {
            rows.add(row);
        }
    }

    public void deleteDetail(Context context, int id, int shoppingId) {
        shoppingTable().deleteRow(context, id);
        ArrayList<ShoppingDetailRow> rows = detailLists.get(shoppingId);
        // Removes only the first cached row with that id. When the list was never loaded, nothing
        // changes in the cache.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (rows.get(i).id == id) {
                rows.remove(i);
                break;
            }
        }
    }

    public static int getDetailCount(Context context, int shoppingId) {
        // Counts by reading the table rather than the cache, so it also works for lists that are
        // not on screen.
        return getInstance(context).getItems(shoppingId).size();
    }

    /** The rows of one unit price comparison in id order: the cached list, refilled in place. */
    public ArrayList<UnitPriceDetailRow> getUnitPriceDetails(int parentId) {
        ArrayList<UnitPriceDetailRow> rows = unitPriceLists.get(parentId);
        if (rows == null) {
            rows = new ArrayList<>();
            unitPriceLists.put(parentId, rows);
        }
        ArrayList<UnitPriceDetailRow> read = unitPriceTable().getDetails(parentId);
        rows.clear();
        rows.addAll(read);
        return rows;
    }

    public void updateUnitPrice(Context context, UnitPriceDetailRow row) {
        unitPriceTable().updateRow(context, row);
    }

    /** Stores a new unit price row under the next free id. */
    public void insertUnitPrice(Context context, UnitPriceDetailRow row) {
        // The cached list of this comparison is not changed here.
        unitPriceTable().insertRow(context, row);
    }

    /** Deletes one unit price row. */
    public void deleteRow(Context context, int id, int parentId) {
        // Both id and parent id must match; with a wrong parent id, no row is deleted.
        unitPriceTable().delete(context, "id = ? AND parent_id = ?", new String[] {String.valueOf(id), String.valueOf(parentId)});
    }
}
