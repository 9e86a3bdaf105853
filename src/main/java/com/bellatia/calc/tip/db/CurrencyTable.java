/*
 * Serves the currency list from the Currency table, importing the bundled CSV into it on first use
 * when the table is empty. loadItems reads every row ordered by code, publishes each rate to
 * AppSettings and records the date column in rateDate.
 */
package com.bellatia.calc.tip.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bellatia.calc.tip.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import settings.AppSettings;
import fragment.CurrencyItem;
import history.DatabaseHelper;

/**
 * Table Currency: the currency list with its rates (units per 1 US dollar) and the day they hold
 * for. It is filled once from the shipped file res/raw/currency_rates.csv.
 */
public final class CurrencyTable {
    public static final String TABLE_NAME = "Currency";

    /** The day the rates hold for, set by loadItems. */
    public static String rateDate;

    /**
     * Every currency ordered by code; each rate also goes into AppSettings.getRate's table.
     */
    public static synchronized ArrayList<CurrencyItem> loadItems(Context context) {
        // Called only for its effect, before openDatabase; the finally below closes the database
        // on every path, including a failed import.
        DatabaseHelper.getInstance(context);
        SQLiteDatabase db = DatabaseHelper.openDatabase();
        try {
            if (DatabaseUtils.queryNumEntries(db, TABLE_NAME) == 0) {
                importFile(context, db);
            }
            ArrayList<CurrencyItem> items = new ArrayList<>();
            Cursor cursor = db.query(TABLE_NAME, new String[] {"code", "name", "rate", "date"},
                    null, null, null, null, "code");
            while (cursor.moveToNext()) {
                CurrencyItem item = new CurrencyItem(cursor.getString(0), cursor.getString(1), cursor.getDouble(2));
                // Each row overwrites it, so it ends as the last row's date; with no rows it keeps
                // its earlier value, null at first.
                rateDate = cursor.getString(3);
                AppSettings.putRate(item.code, item.rate);
                items.add(item);
            }
            cursor.close();
            return items;
        } finally {
            DatabaseHelper.closeDatabase();
        }
    }

    /** Lines are "code,name,rate"; "date,<day>" gives the day; "#" lines are comments. */
    private static void importFile(Context context, SQLiteDatabase db) {
        // The whole import is one transaction: an IOException or a bad rate number ends it without
        // success, so nothing is kept and the next load, still seeing zero rows, tries again.
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.currency_rates), StandardCharsets.UTF_8))) {
            String date = "";
            String line;
            while ((line = reader.readLine()) != null) {
                // A line such as XYZ,Name,1.5 becomes code XYZ, name Name and rate 1.5, stamped
                // with the latest date line read before it, or left without a date when no date
                // line came yet.
                String[] parts = line.split(",");
                if (line.startsWith("#") || parts.length < 2) {
                    continue;
                }
                if (parts[0].equals("date")) {
                    date = parts[1];
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("code", parts[0]);
                values.put("name", parts[1]);
                values.put("rate", Double.parseDouble(parts[2]));
                values.put("date", date);
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the currency file", e);
        } finally {
            db.endTransaction();
        }
    }
}
