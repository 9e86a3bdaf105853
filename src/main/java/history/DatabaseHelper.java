/*
 * Owns the single SQLite helper and a shared database handle guarded by a use count. getInstance
 * must run first, because openDatabase and getDatabase read instance without a null check. Callers
 * pair each openDatabase with one closeDatabase, inside a block synchronized on the helper, so
 * nested users share the handle until the last one closes it. On first creation onCreate builds
 * every table: tip history, currency, menu, widget, the history tables HistoryStore lists, D-day
 * and size history.
 */
package history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellatia.calc.tip.db.MenuTable;
import com.bellatia.calc.tip.db.ShortcutWidgetTable;
import com.bellatia.calc.tip.db.SizeHistoryTable;

/**
 * The app's one SQLite database. openDatabase and closeDatabase count their calls, so the
 * database is closed only when the last user closes it.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "history.db";
    public static final int DATABASE_VERSION = 1;

    public static DatabaseHelper instance;
    public static SQLiteDatabase database;
    /**
     * Number of openDatabase calls not yet matched by a closeDatabase.
     */
    public static int openCount;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the static instance
            // never holds on to an activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        // A zero count, a missing handle or a closed handle all reopen it; otherwise the open
        // handle is shared.
        if (openCount == 0 || database == null || !database.isOpen()) {
            database = instance.getWritableDatabase();
        }
        openCount++;
        return database;
    }

    public static synchronized void closeDatabase() {
        openCount--;
        // The count is held at zero, never below, before the handle is closed.
        if (openCount <= 0) {
            openCount = 0;
            database.close();
        }
    }

    /** The open database, opened when needed; not counted by closeDatabase. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = instance.getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TipHistory (id INTEGER PRIMARY KEY, date TEXT, memo TEXT, "
                + "bill_amount TEXT, tip_percent TEXT, sales_tax TEXT, num_people TEXT)");
        db.execSQL("CREATE TABLE Currency (code TEXT PRIMARY KEY, name TEXT, rate REAL, date TEXT)");
        MenuTable.createTable(db);
        ShortcutWidgetTable.createTable(db);
        for (com.bellatia.calc.tip.db.HistoryTable table : store.HistoryStore.newTables(null)) {
            // newTables may hand back null entries, and these are skipped.
            if (table != null) {
                db.execSQL(table.createSql());
            }
        }
        db.execSQL(com.bellatia.calc.tip.db.DdayTable.CREATE_SQL);
        db.execSQL(SizeHistoryTable.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
