/*
 * Reads, updates and deletes D-day rows in the table that DdayTable names, mapping its columns to
 * DdayRow fields. Every access opens the database through DatabaseHelper and closes it again while
 * holding the helper instance's monitor, so calls from different threads run one at a time. One
 * instance is kept per application context, and no rows are cached.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bellatia.calc.tip.db.DdayTable;

import java.util.ArrayList;

import history.DatabaseHelper;

/**
 * Access to the D-day table.
 */
public final class DdayRepository {
    private static DdayRepository instance;

    private final Context context;

    private DdayRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DdayRepository getInstance(Context context) {
        // A different application context replaces the instance, so the stored context always
        // belongs to the latest caller's application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DdayRepository(context);
        }
        return instance;
    }

    /**
     * All D-days, the highest order first.
     */
    public ArrayList getRows() {
        ArrayList rows = new ArrayList();
        synchronized (DatabaseHelper.getInstance(context)) {
            // Rows with equal sort_order fall back to the higher id first.
            Cursor cursor = DatabaseHelper.openDatabase().query(DdayTable.TABLE_NAME,
                    new String[]{"id", "memo", "target_time", "dday_type", "cover", "text_color", "text_position", "sort_order"},
                    null, null, null, null, "sort_order DESC, id DESC");
            try {
                while (cursor.moveToNext()) {
                    DdayTable.DdayRow row = new DdayTable.DdayRow();
                    row.id = cursor.getInt(0);
                    // A null memo becomes an empty string, so callers need no null check for it.
                    row.memo = cursor.isNull(1) ? "" : cursor.getString(1);
                    row.targetTimeMillis = cursor.getLong(2);
                    row.ddayType = cursor.getInt(3);
                    row.cover = cursor.getString(4);
                    row.textColor = cursor.getInt(5);
                    row.textPosition = cursor.getInt(6);
                    row.order = cursor.getInt(7);
                    rows.add(row);
                }
            } finally {
                // The finally block closes the cursor and then the database even when reading a
                // row throws.
                cursor.close();
                DatabaseHelper.closeDatabase();
            }
        }
        return rows;
    }

    /**
     * Writes every editable column at once, matched by id, so an id with no row updates nothing.
     * The lock comes from the context parameter, not from the stored context.
     */
    public void updateRow(Context context, DdayTable.DdayRow row) {
        ContentValues values = new ContentValues();
        values.put("memo", row.memo);
        values.put("target_time", row.targetTimeMillis);
        values.put("dday_type", row.ddayType);
        values.put("cover", row.cover);
        values.put("text_color", row.textColor);
        values.put("text_position", row.textPosition);
        values.put("sort_order", row.order);
        synchronized (DatabaseHelper.getInstance(context)) {
            DatabaseHelper.openDatabase().update(DdayTable.TABLE_NAME, values, "id=?", new String[]{String.valueOf(row.id)});
            DatabaseHelper.closeDatabase();
        }
    }

    public void deleteRow(Context context, int id) {
        synchronized (DatabaseHelper.getInstance(context)) {
            DatabaseHelper.openDatabase().delete(DdayTable.TABLE_NAME, "id=?", new String[]{String.valueOf(id)});
            DatabaseHelper.closeDatabase();
        }
    }
}
