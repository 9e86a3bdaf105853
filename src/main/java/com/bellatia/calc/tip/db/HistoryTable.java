/*
 * Maps row classes onto SQLite tables by reflection: the public instance fields, including id,
 * date and memo from Row, define both the CREATE statement and the conversions in toContentValues
 * and fromCursor. query, insertRow, updateRow and delete each open and close the database while
 * holding the DatabaseHelper instance as a lock. After load, rows mirrors the table newest first:
 * insertRow puts a new row at the front and delete reloads the list, while updateRow leaves the
 * list alone.
 */
package com.bellatia.calc.tip.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import common.TimeStamp;
import history.DatabaseHelper;

/**
 * One history table of the app's database. Its columns are the public fields of the row class,
 * named in snake_case (calcType -> calc_type); int fields that hold an enum code are stored by the
 * enum's name (see codeName/parseCode). The rows are loaded once and kept newest first.
 */
public abstract class HistoryTable<R extends HistoryTable.Row> {

    /** The fields every history row has. */
    public static class Row implements Serializable {
        public int id;
        public String date;
        public String memo;
    }

    public final String tableName;
    public final Class<R> rowClass;
    /**
     * The live list behind getRows and getAllRows; both hand it out without copying, so callers
     * see and can alter it.
     */
    public final ArrayList<R> rows = new ArrayList<>();
    /** Set by load; detail tables keep no list and read their rows by parent id. */
    public boolean loaded;

    protected HistoryTable(String tableName, Class<R> rowClass) {
        this.tableName = tableName;
        this.rowClass = rowClass;
    }

    /** The enum name stored for an enum-coded int field, or null when the field is a plain int. */
    protected String codeName(String field, int code) {
        return null;
    }

    /** The code of a stored enum name; only called for fields that codeName names. */
    protected int parseCode(String field, String name) {
        return 0;
    }

    public ArrayList<R> getRows() {
        return rows;
    }

    public ArrayList<R> getAllRows() {
        return rows;
    }

    /**
     * Linear search of the kept list; null when the id is absent or the table was never loaded.
     */
    public R findRow(int id) {
        for (R row : rows) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }

    /** The column of a row field: its name in snake_case. */
    protected String columnName(String field) {
        // Each run of capitals or digits gets a leading underscore before lowercasing:
        // extraDiscountUnit1 becomes extra_discount_unit_1, and apr stays apr.
        return field.replaceAll("([A-Z0-9]+)", "_$1").toLowerCase();
    }

    private ArrayList<Field> fields() {
        ArrayList<Field> list = new ArrayList<>();
        // getFields also returns the public fields inherited from Row, so id, date and memo become
        // columns too; static constants are skipped.
        for (Field field : rowClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                list.add(field);
            }
        }
        return list;
    }

    public String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(tableName).append(" (id INTEGER PRIMARY KEY");
        for (Field field : fields()) {
            if (field.getName().equals("id")) {
                continue;
            }
            Class<?> type = field.getType();
            // Probing codeName with code 1 decides the type: an enum-coded int gets TEXT for its
            // stored name, other ints and booleans get INTEGER, doubles get REAL, and anything
            // else gets TEXT.
            String sqlType = type == double.class ? "REAL"
                    : (type == int.class && codeName(field.getName(), 1) == null) || type == boolean.class ? "INTEGER" : "TEXT";
            sql.append(", ").append(columnName(field.getName())).append(' ').append(sqlType);
        }
        return sql.append(")").toString();
    }

    public ContentValues toContentValues(R row) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields()) {
                String column = columnName(field.getName());
                Class<?> type = field.getType();
                if (type == int.class) {
                    String name = codeName(field.getName(), field.getInt(row));
                    // id is always written as a number even if codeName named it, which keeps the
                    // primary key numeric.
                    if (name != null && !field.getName().equals("id")) {
                        values.put(column, name);
                    } else {
                        values.put(column, field.getInt(row));
                    }
                } else if (type == boolean.class) {
                    values.put(column, field.getBoolean(row) ? 1 : 0);
                } else if (type == double.class) {
                    values.put(column, field.getDouble(row));
                } else {
                    // Every remaining field must be a String, or this cast throws
                    // ClassCastException.
                    values.put(column, (String) field.get(row));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    R fromCursor(Cursor cursor) {
        try {
            // newInstance needs a public no-argument constructor, which the nested public static
            // row classes get implicitly.
            R row = rowClass.newInstance();
            for (Field field : fields()) {
                int index = cursor.getColumnIndex(columnName(field.getName()));
                // A missing column or an SQL NULL leaves the field at its Java default: 0, false
                // or null.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class) {
                    String name = field.getName().equals("id") ? null : codeName(field.getName(), 1);
                    String stored = cursor.getString(index);
                    // An unknown code was stored as the text "null" (see the CalcEnumUtils name methods).
                    field.setInt(row, name == null ? cursor.getInt(index) : "null".equals(stored) ? 0 : parseCode(field.getName(), stored));
                } else if (type == boolean.class) {
                    field.setBoolean(row, cursor.getInt(index) != 0);
                } else if (type == double.class) {
                    field.setDouble(row, cursor.getDouble(index));
                } else {
                    field.set(row, cursor.getString(index));
                }
            }
            return row;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the rows matching the selection in the given order ("id DESC": newest first). */
    public ArrayList<R> query(Context context, String selection, String[] args, String orderBy) {
        ArrayList<R> list = new ArrayList<>();
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        // Locking on the helper keeps another thread's open and close from interleaving with this
        // one; the cursor is read fully before the database is closed.
        synchronized (helper) {
            Cursor cursor = DatabaseHelper.openDatabase().query(tableName, null, selection, args, null, null, orderBy);
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
            cursor.close();
            DatabaseHelper.closeDatabase();
        }
        return list;
    }

    public void load(Context context) {
        rows.clear();
        rows.addAll(query(context, null, null, "id DESC"));
        loaded = true;
    }

    /** Stores a new row: the next free id, the current time, and first place in the list. */
    public void insertRow(Context context, R row) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        synchronized (helper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            Cursor cursor = db.rawQuery("SELECT MAX(id) FROM " + tableName, null);
            // MAX(id) always yields one row. On an empty table it is NULL, which getInt reads as
            // 0, so the first id is 1; a table whose highest id is 41 gives 42.
            row.id = (cursor.moveToFirst() ? cursor.getInt(0) : 0) + 1;
            cursor.close();
            // A date the caller already set is kept.
            if (row.date == null) {
                row.date = new TimeStamp().toString();
            }
            db.insert(tableName, null, toContentValues(row));
            DatabaseHelper.closeDatabase();
        }
        // Without a prior load no list is kept, so the new row is only stored in the table.
        if (loaded) {
            rows.add(0, row);
        }
    }

    public void updateRow(Context context, R row) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        synchronized (helper) {
            // Writes every column, id included, onto the row with the same id; an id not in the
            // table updates nothing, and rows is not touched.
            DatabaseHelper.openDatabase().update(tableName, toContentValues(row), "id = ?", new String[]{String.valueOf(row.id)});
            DatabaseHelper.closeDatabase();
        }
    }

    /** Deletes the rows matching the selection from the table and from the kept list. */
    public void delete(Context context, String selection, String[] args) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        synchronized (helper) {
            DatabaseHelper.openDatabase().delete(tableName, selection, args);
            DatabaseHelper.closeDatabase();
        }
        // Reloading the whole list, instead of removing entries in memory, covers any selection,
        // even one that matches many rows.
        if (loaded) {
            load(context);
        }
    }

    public void deleteRow(Context context, int id) {
        delete(context, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteAll(Context context) {
        delete(context, null, null);
    }
}
