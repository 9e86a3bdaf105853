package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.bellatia.calc.tip.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.tip.db.UnitPriceDetailTable.UnitPriceDetailRow;

import java.util.ArrayList;

import history.DatabaseHelper;

/**
 * The store of the shopping list rows (table ShoppingDetail) and the unit price rows (table
 * UnitPriceDetail). The rows of one list are cached: each read refills the same list object in
 * place, so a screen, its adapter and this cache share one list.
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    public final SparseArray<ArrayList<ShoppingDetailRow>> detailLists = new SparseArray<>();
    public final SparseArray<ArrayList<UnitPriceDetailRow>> unitPriceLists = new SparseArray<>();

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            DatabaseHelper.getInstance(context.getApplicationContext());
            instance = new DatabaseManager();
        }
        return instance;
    }

    /** The rows of one shopping list by sort order, then id: the cached list, refilled in place. */
    public ArrayList<ShoppingDetailRow> getShoppingDetails(int shoppingId) {
        ArrayList<ShoppingDetailRow> rows = detailLists.get(shoppingId);
        if (rows == null) {
            rows = new ArrayList<>();
            detailLists.put(shoppingId, rows);
        }
        ArrayList<ShoppingDetailRow> read = getItems(shoppingId);
        rows.clear();
        rows.addAll(read);
        return rows;
    }

    /** The rows of one shopping list in a new list, outside the cache (for the history and its tasks). */
    public ArrayList<ShoppingDetailRow> getItems(int shoppingId) {
        ArrayList<ShoppingDetailRow> rows = new ArrayList<>();
        synchronized (DatabaseHelper.class) {
            Cursor c = DatabaseHelper.openDatabase().rawQuery("SELECT id, shopping_id, sort_order, checked, name, price,"
                    + " quantity, discount, tax FROM ShoppingDetail WHERE shopping_id = ? ORDER BY sort_order, id",
                    new String[] {String.valueOf(shoppingId)});
            while (c.moveToNext()) {
                ShoppingDetailRow row = new ShoppingDetailRow();
                row.id = c.getInt(0);
                row.shoppingId = c.getInt(1);
                row.sortOrder = c.getInt(2);
                row.checked = c.getInt(3) != 0;
                row.name = c.getString(4);
                row.price = c.getString(5);
                row.quantity = c.getString(6);
                row.discountPercent = c.getString(7);
                row.taxPercent = c.getString(8);
                rows.add(row);
            }
            c.close();
            DatabaseHelper.closeDatabase();
        }
        return rows;
    }

    private static ContentValues toContentValues(ShoppingDetailRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("shopping_id", row.shoppingId);
        values.put("sort_order", row.sortOrder);
        values.put("checked", row.checked ? 1 : 0);
        values.put("name", row.name);
        values.put("price", row.price);
        values.put("quantity", row.quantity);
        values.put("discount", row.discountPercent);
        values.put("tax", row.taxPercent);
        return values;
    }

    public void updateShoppingDetail(Context context, ShoppingDetailRow row) {
        synchronized (DatabaseHelper.class) {
            DatabaseHelper.openDatabase().update("ShoppingDetail", toContentValues(row), "id = ?",
                    new String[] {String.valueOf(row.id)});
            DatabaseHelper.closeDatabase();
        }
    }

    /** Stores a row; id -1 gets the largest id + 1. The cached list of its shopping list gets it too. */
    public void insertDetail(Context context, ShoppingDetailRow row) {
        synchronized (DatabaseHelper.class) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (row.id == -1) {
                row.id = maxId(db, "ShoppingDetail") + 1;
            }
            db.insert("ShoppingDetail", null, toContentValues(row));
            DatabaseHelper.closeDatabase();
        }
        ArrayList<ShoppingDetailRow> rows = detailLists.get(row.shoppingId);
        if (rows != null) {
            rows.add(row);
        }
    }

    public void deleteDetail(Context context, int id, int shoppingId) {
        synchronized (DatabaseHelper.class) {
            DatabaseHelper.openDatabase().delete("ShoppingDetail", "id = ?", new String[] {String.valueOf(id)});
            DatabaseHelper.closeDatabase();
        }
        ArrayList<ShoppingDetailRow> rows = detailLists.get(shoppingId);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (rows.get(i).id == id) {
                rows.remove(i);
                break;
            }
        }
    }

    public static int getDetailCount(Context context, int shoppingId) {
        getInstance(context);
        synchronized (DatabaseHelper.class) {
            Cursor c = DatabaseHelper.openDatabase().rawQuery("SELECT COUNT(*) FROM ShoppingDetail WHERE shopping_id = ?",
                    new String[] {String.valueOf(shoppingId)});
            int count = c.moveToFirst() ? c.getInt(0) : 0;
            c.close();
            DatabaseHelper.closeDatabase();
            return count;
        }
    }

    /** The rows of one unit price comparison, in id order. */
    public ArrayList<UnitPriceDetailRow> getUnitPriceDetails(int parentId) {
        ArrayList<UnitPriceDetailRow> rows = unitPriceLists.get(parentId);
        if (rows == null) {
            rows = new ArrayList<>();
            unitPriceLists.put(parentId, rows);
        }
        rows.clear();
        synchronized (DatabaseHelper.class) {
            Cursor c = DatabaseHelper.openDatabase().rawQuery("SELECT id, parent_id, name, cost, quantity, unit_price"
                    + " FROM UnitPriceDetail WHERE parent_id = ? ORDER BY id", new String[] {String.valueOf(parentId)});
            while (c.moveToNext()) {
                UnitPriceDetailRow row = new UnitPriceDetailRow();
                row.id = c.getInt(0);
                row.parentId = c.getInt(1);
                row.name = c.getString(2);
                row.cost = c.getString(3);
                row.quantity = c.getString(4);
                row.unitPrice = c.getDouble(5);
                rows.add(row);
            }
            c.close();
            DatabaseHelper.closeDatabase();
        }
        return rows;
    }

    private static ContentValues toContentValues(UnitPriceDetailRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("parent_id", row.parentId);
        values.put("name", row.name);
        values.put("cost", row.cost);
        values.put("quantity", row.quantity);
        values.put("unit_price", row.unitPrice);
        return values;
    }

    public void updateUnitPrice(Context context, UnitPriceDetailRow row) {
        synchronized (DatabaseHelper.class) {
            DatabaseHelper.openDatabase().update("UnitPriceDetail", toContentValues(row), "id = ?",
                    new String[] {String.valueOf(row.id)});
            DatabaseHelper.closeDatabase();
        }
    }

    /** Stores a unit price row; id -1 gets the largest id + 1. */
    public void insertUnitPrice(Context context, UnitPriceDetailRow row) {
        synchronized (DatabaseHelper.class) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (row.id == -1) {
                row.id = maxId(db, "UnitPriceDetail") + 1;
            }
            db.insert("UnitPriceDetail", null, toContentValues(row));
            DatabaseHelper.closeDatabase();
        }
    }

    /** Deletes one unit price row. */
    public void deleteRow(Context context, int id, int parentId) {
        synchronized (DatabaseHelper.class) {
            DatabaseHelper.openDatabase().delete("UnitPriceDetail", "id = ? AND parent_id = ?",
                    new String[] {String.valueOf(id), String.valueOf(parentId)});
            DatabaseHelper.closeDatabase();
        }
    }

    private static int maxId(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT MAX(id) FROM " + table, null);
        int max = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return max;
    }
}
