/*
 * Caches the menu table in one list owned by the singleton. loadMenus empties and refills that
 * list in ascending sort_order, updateRow writes a row back, and deleteRow removes a row from both
 * the table and the list. Callers holding the list from getRows therefore see every reload and
 * delete without asking again.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellatia.calc.tip.db.MenuTable;
import com.bellatia.calc.tip.db.MenuTable.MenuRow;

import java.util.ArrayList;

import history.DatabaseHelper;

/**
 * The home menu rows. loadMenus reads them into one shared list, which getRows returns and the
 * menu list shows; a reload refills the same list.
 */
public final class MenuRepository {
    public static MenuRepository instance;

    public final ArrayList<MenuRow> rows = new ArrayList<>();

    public static synchronized MenuRepository getInstance(Context context) {
        // The context argument is ignored, so one instance serves the whole process.
        if (instance == null) {
            instance = new MenuRepository();
        }
        return instance;
    }

    public void loadMenus(Context context) {
        // The list is cleared before the query, so a reload replaces the rows rather than
        // appending duplicates.
        rows.clear();
        synchronized (DatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            Cursor cursor = db.query(MenuTable.TABLE_NAME, new String[] {"id", "menu_item", "locked", "sort_order"},
                    null, null, null, null, "sort_order ASC");
            while (cursor.moveToNext()) {
                MenuRow row = new MenuRow();
                row.id = cursor.getInt(0);
                row.menuItem = cursor.getInt(1);
                // Any non-zero locked value counts as locked.
                row.isLocked = cursor.getInt(2) != 0;
                row.order = cursor.getInt(3);
                rows.add(row);
            }
            cursor.close();
            DatabaseHelper.closeDatabase();
        }
    }

    public ArrayList getRows() {
        return rows;
    }

    public void updateRow(Context context, MenuRow row) {
        synchronized (DatabaseHelper.getInstance(context)) {
            DatabaseHelper.openDatabase().update(MenuTable.TABLE_NAME, MenuTable.toContentValues(row), "id = ?",
                    new String[] {String.valueOf(row.id)});
            DatabaseHelper.closeDatabase();
        }
    }

    public void deleteRow(Context context, MenuRow row) {
        synchronized (DatabaseHelper.getInstance(context)) {
            DatabaseHelper.openDatabase().delete(MenuTable.TABLE_NAME, "id = ?", new String[] {String.valueOf(row.id)});
            DatabaseHelper.closeDatabase();
        }
        // The list entry is removed after the database delete, so callers looping over getRows
        // must loop over a copy.
        rows.remove(row);
    }
}
