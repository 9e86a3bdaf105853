package history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellatia.calc.tip.db.MenuTable;
import com.bellatia.calc.tip.db.ShortcutWidgetTable;

/**
 * The app's one SQLite database. Callers synchronize on the instance and pair each
 * openDatabase() with closeDatabase(); the database closes when the last user closes it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "calc.db";
    public static final int DATABASE_VERSION = 1;

    public static DatabaseHelper instance;
    private static int openCount;
    private static SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (openCount++ == 0) {
            database = instance.getWritableDatabase();
        }
        return database;
    }

    public static synchronized void closeDatabase() {
        if (--openCount == 0) {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MenuTable.createTable(db);
        ShortcutWidgetTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
