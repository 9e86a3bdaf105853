/*
 * Caches table SizeHistory in memory for the size converter. The constructor loads all rows newest
 * first, insertRow and deleteRow write the database and then the cache, and findMemo tells, for
 * each grid cell, whether a memo is stored. Database calls run inside a lock on the DatabaseHelper
 * instance.
 */
package data;

import android.content.Context;
import android.database.Cursor;

import com.bellatia.calc.tip.db.SizeHistoryTable;

import java.util.ArrayList;

import history.DatabaseHelper;
import model.GenderType;
import model.SizeEntry;

/**
 * The rows of table SizeHistory, cached newest first and kept in step with the database.
 */
public final class SizeHistoryStore {
    private static SizeHistoryStore instance;

    public final Context appContext;
    public final ArrayList<SizeHistoryTable.SizeHistoryRow> rows = new ArrayList<>();

    private SizeHistoryStore(Context appContext) {
        this.appContext = appContext;
        synchronized (DatabaseHelper.getInstance(appContext)) {
            Cursor cursor = DatabaseHelper.getDatabase().query(SizeHistoryTable.TABLE, null, null, null, null, null, "id DESC");
            while (cursor.moveToNext()) {
                rows.add(SizeHistoryTable.fromCursor(cursor));
            }
            cursor.close();
        }
    }

    public static synchronized SizeHistoryStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context, as in a fresh process, reloads the rows.
        if (instance == null || instance.appContext != appContext) {
            instance = new SizeHistoryStore(appContext);
        }
        return instance;
    }

    public void insertRow(Context context, SizeHistoryTable.SizeHistoryRow row) {
        long id;
        synchronized (DatabaseHelper.getInstance(context)) {
            id = DatabaseHelper.getDatabase().insert(SizeHistoryTable.TABLE, null, SizeHistoryTable.toContentValues(row));
        }
        // SQLiteDatabase.insert returns -1 on failure; in that case the row gets no id and is not
        // cached.
        if (id != -1) {
            row.id = (int) id;
            // Inserting at index 0 keeps the cache newest first, matching the loaded order.
            rows.add(0, row);
        }
    }

    public void deleteRow(Context context, int id) {
        synchronized (DatabaseHelper.getInstance(context)) {
            DatabaseHelper.getDatabase().delete(SizeHistoryTable.TABLE, "id=?", new String[]{String.valueOf(id)});
        }
        // The database delete runs first; then only the first cached row with the id is removed.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).id == id) {
                rows.remove(i);
                break;
            }
        }
    }

    /** The memo row of one cell, or null. */
    public SizeHistoryTable.SizeHistoryRow findMemo(GenderType gender, SizeEntry entry, int rowIndex, String columnKey) {
        for (SizeHistoryTable.SizeHistoryRow row : rows) {
            // displayType 2 marks cell memos, and gender and entry are compared with ==. Because
            // the cache is newest first, the newest matching memo is returned.
            if (row.displayType == 2 && row.genderType == gender && row.entry == entry
                    && row.rowIndex == rowIndex && row.columnName != null && row.columnName.equals(columnKey)) {
                return row;
            }
        }
        return null;
    }
}
