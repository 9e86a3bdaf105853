/*
 * Keeps the rows of the shortcut widget table in memory. The constructor reads the widget id, menu
 * id and calc type of every row, update writes one row back by widget id, and getRow looks a
 * widget up in the loaded list. Every database access runs inside a lock on the DatabaseHelper
 * instance, opening the database and closing it again.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bellatia.calc.tip.db.ShortcutWidgetTable;
import com.bellatia.calc.tip.db.ShortcutWidgetTable.ShortcutWidgetRow;

import java.util.ArrayList;

import history.DatabaseHelper;

/**
 * The shortcut widget rows, loaded once into {@link #rows}; callers create {@link #instance}.
 */
public final class ShortcutWidgetManager {
    public static ShortcutWidgetManager instance;

    public final ArrayList rows = new ArrayList();
    public final int kind;

    public ShortcutWidgetManager(Context context, int kind) {
        this.kind = kind;
        // Locking on the shared helper keeps this open, query and close from interleaving with
        // other code that locks the same helper.
        synchronized (DatabaseHelper.getInstance(context)) {
            Cursor cursor = DatabaseHelper.openDatabase().query(ShortcutWidgetTable.TABLE_NAME,
                    new String[] {"widget_id", "menu_id", "calc_type"}, null, null, null, null, null);
            // Columns are read by position, in the order of the projection above.
            while (cursor.moveToNext()) {
                ShortcutWidgetRow row = new ShortcutWidgetRow();
                row.widgetId = cursor.getInt(0);
                row.menuId = cursor.getInt(1);
                row.calcType = cursor.getInt(2);
                rows.add(row);
            }
            cursor.close();
            DatabaseHelper.closeDatabase();
        }
    }

    public static ContentValues toContentValues(ShortcutWidgetRow row) {
        ContentValues values = new ContentValues();
        values.put("widget_id", row.widgetId);
        values.put("menu_id", row.menuId);
        values.put("calc_type", row.calcType);
        return values;
    }

    public void update(Context context, ShortcutWidgetRow row) {
        synchronized (DatabaseHelper.getInstance(context)) {
            // Only the database is written. rows changes too only when row is one of its own
            // objects, as returned by getRow.
            DatabaseHelper.openDatabase().update(ShortcutWidgetTable.TABLE_NAME, toContentValues(row), "widget_id = ?",
                    new String[] {String.valueOf(row.widgetId)});
            DatabaseHelper.closeDatabase();
        }
    }

    /** The row of a widget, or null when the widget is not bound. */
    public ShortcutWidgetRow getRow(int widgetId) {
        // A linear search; the first row with the id wins.
        for (Object row : rows) {
            if (((ShortcutWidgetRow) row).widgetId == widgetId) {
                return (ShortcutWidgetRow) row;
            }
        }
        return null;
    }
}
