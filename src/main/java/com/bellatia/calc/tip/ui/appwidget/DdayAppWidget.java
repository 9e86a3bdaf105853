/*
 * Shows on each home screen widget the memo and D-day text of the D-day bound to it. bind records
 * the D-day id per widget id in the default shared preferences. onUpdate reads that id back and
 * searches the DdayRepository rows for it.
 */
package com.bellatia.calc.tip.ui.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.DdayTable;

import app.date.CalendarDate;
import app.db.DdayRepository;
import app.model.DdayType;
import app.util.DialogUtils;

/**
 * The D-day widget: the title and D-day string of the D-day it is bound to.
 */
public class DdayAppWidget extends AppWidgetProvider {
    private static final String KEY_PREFIX = "dday_widget_";

    /**
     * Stores which D-day the widget shows.
     */
    public static void bind(Context context, int appWidgetId, int ddayId) {
        // The key is per widget, e.g. widget 7 is stored under "dday_widget_7".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_PREFIX + appWidgetId, ddayId).apply();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // A widget never passed to bind reads -1.
            int ddayId = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_PREFIX + appWidgetId, -1);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_dday);
            for (Object item : DdayRepository.getInstance(context).getRows()) {
                DdayTable.DdayRow row = (DdayTable.DdayRow) item;
                if (row.id == ddayId) {
                    // An empty memo shows the platform's "untitled" string.
                    views.setTextViewText(R.id.memo_textview, row.memo.length() == 0 ? context.getString(android.R.string.untitled) : row.memo);
                    // The D-day text is counted from today, taken fresh on each update.
                    views.setTextViewText(R.id.dday_textview, DialogUtils.getDdayString(context,
                            DdayType.fromValue(row.ddayType), new CalendarDate(row.targetTimeMillis), new CalendarDate()));
                }
            }
            // Called even when no row matched, so such a widget gets the layout's own texts.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
