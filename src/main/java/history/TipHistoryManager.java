/*
 * Keeps an in-memory list of the TipHistory rows. The list is filled once when the singleton is
 * created and rebuilt after each delete. Every database access opens the shared handle inside a
 * block synchronized on the DatabaseHelper singleton and closes it before leaving, which keeps the
 * helper's use count balanced. updateRow writes to the table without touching the list, while
 * deleteRow clears the whole list and reloads it.
 */
package history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellatia.calc.tip.db.TipHistoryTable;

import java.util.ArrayList;

/**
 * The tip history store: the rows of table TipHistory, loaded once, newest first.
 */
public final class TipHistoryManager {
    public static TipHistoryManager instance;

    public final ArrayList<TipHistoryTable.TipHistoryRow> rows = new ArrayList<>();

    public static synchronized TipHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new TipHistoryManager();
            // load runs here once; after that, deleteRow is what reloads the list.
            instance.load(context);
        }
        return instance;
    }

    public void load(Context context) {
        // getInstance also creates the helper singleton that openDatabase relies on.
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        synchronized (helper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            // All columns, ordered by id descending, so the row with the highest id comes first in
            // rows.
            Cursor cursor = db.query(TipHistoryTable.TABLE_NAME, null, null, null, null, null, "id DESC");
            while (cursor.moveToNext()) {
                TipHistoryTable.TipHistoryRow row = new TipHistoryTable.TipHistoryRow();
                // getColumnIndexOrThrow throws when a column is missing, rather than handing back
                // -1 as an index.
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                row.memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
                row.bill = cursor.getString(cursor.getColumnIndexOrThrow("bill_amount"));
                row.tipPercent = cursor.getString(cursor.getColumnIndexOrThrow("tip_percent"));
                row.salesTax = cursor.getString(cursor.getColumnIndexOrThrow("sales_tax"));
                row.people = cursor.getString(cursor.getColumnIndexOrThrow("num_people"));
                // load only appends, so calling it without first clearing rows would list every
                // row twice; deleteRow clears it first.
                rows.add(row);
            }
            cursor.close();
            DatabaseHelper.closeDatabase();
        }
    }

    /** The largest id in the table, 0 when it is empty. */
    public int getMaxId(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        synchronized (helper) {
            Cursor cursor = DatabaseHelper.openDatabase().rawQuery("SELECT MAX(id) FROM TipHistory", null);
            // MAX over an empty table still returns one row holding NULL, which getInt reads as 0;
            // the 0 fallback covers a result with no row.
            int maxId = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            DatabaseHelper.closeDatabase();
            return maxId;
        }
    }

    /**
     * Maps a row to the TipHistory column names. id is included, so inserting these values keeps
     * the row's own id.
     */
    public static ContentValues toContentValues(TipHistoryTable.TipHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("date", row.date);
        values.put("memo", row.memo);
        values.put("bill_amount", row.bill);
        values.put("tip_percent", row.tipPercent);
        values.put("sales_tax", row.salesTax);
        values.put("num_people", row.people);
        return values;
    }

    public ArrayList<TipHistoryTable.TipHistoryRow> getRows() {
        return rows;
    }

    /** Writes a changed row (its memo) back to the table. */
    public void updateRow(Context context, TipHistoryTable.TipHistoryRow row) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        synchronized (helper) {
            // Every column of the row is written, not just the memo, and the row is matched by its
            // id.
            DatabaseHelper.openDatabase().update(TipHistoryTable.TABLE_NAME, toContentValues(row), "id = ?", new String[]{String.valueOf(row.id)});
            DatabaseHelper.closeDatabase();
        }
    }

    /** Deletes the row with that id, or every row when id is -1, then reloads the list. */
    public void deleteRow(Context context, int id) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        synchronized (helper) {
            // For id -1 both the where clause and its arguments are null, which
            // SQLiteDatabase.delete treats as all rows.
            DatabaseHelper.openDatabase().delete(TipHistoryTable.TABLE_NAME, id == -1 ? null : "id = ?", id == -1 ? null : new String[]{String.valueOf(id)});
            DatabaseHelper.closeDatabase();
        }
        // The list is rebuilt from the table after the lock is released, instead of removing the
        // single row from memory; load then takes the lock again.
        rows.clear();
        load(context);
    }
}
