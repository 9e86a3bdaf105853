/*
 * Robolectric tests for the shortcut widget settings screen, started the way a launcher starts it.
 * Given a widget id, the screen must finish at once with RESULT_OK echoing that id. It must also
 * store exactly one ShortcutWidget row for the id and broadcast an APPWIDGET_UPDATE aimed at
 * ShortcutAppWidget. After destroy, BillingManager's callback list must be back to its earlier
 * size. Without an id, the screen must finish with RESULT_CANCELED.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.bellatia.calc.tip.ui.activity.ShortcutWidgetSettingsActivity;
import com.bellatia.calc.tip.ui.appwidget.ShortcutAppWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import billing.BillingManager;
import history.DatabaseHelper;

/** Shortcut widget set-up: the launcher starts the settings screen with the new widget's id. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetSettingsTest {
    private Context context;

    @Before
    public void reset() {
        // Reset runs before each test so state the app keeps between tests cannot change counts
        // such as the one-row check below.
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newWidgetIsBoundToThisBuildsCalculatorAtOnce() {
        // The launcher has made the widget (here its id is the shadow's) and starts the settings screen.
        int widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(ShortcutAppWidget.class,
                R.layout.widget_shortcut);
        Intent launch = new Intent(context, ShortcutWidgetSettingsActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The count is read before the screen is built, so the last check compares against the
        // state before this screen registered anything, not against zero.
        int callbacks = BillingManager.getInstance(context).callbacks.size();
        // setup() drives create, start and resume, so a screen that finishes during creation is
        // already finishing when get() returns.
        ActivityController<ShortcutWidgetSettingsActivity> screen = Robolectric.buildActivity(ShortcutWidgetSettingsActivity.class, launch)
                .setup();
        ShortcutWidgetSettingsActivity activity = screen.get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // The query holds the DatabaseHelper instance's monitor, as the other tests do around
        // openDatabase and closeDatabase, and closes both the cursor and the database before
        // leaving.
        synchronized (DatabaseHelper.getInstance(context)) {
            Cursor row = DatabaseHelper.openDatabase().rawQuery(
                    "SELECT widget_id, menu_id, calc_type FROM ShortcutWidget", null);
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(widgetId, row.getInt(0));
            // menu_id and calc_type are separate columns; the test expects 12 in each.
            assertEquals(12, row.getInt(1));
            assertEquals(12, row.getInt(2));
            row.close();
            DatabaseHelper.closeDatabase();
        }

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is examined, so broadcasts sent earlier during setup do not
        // matter; an empty list would throw here instead of failing an assertion.
        Intent update = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(ShortcutAppWidget.class.getName(), update.getComponent().getClassName());
        assertArrayEquals(new int[] {widgetId}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));

        // The finished screen leaves the billing manager's callbacks as it found them.
        screen.destroy();
        assertEquals(callbacks, BillingManager.getInstance(context).callbacks.size());
    }

    @Test
    public void withoutWidgetIdTheScreenFinishesCanceled() {
        // The intent carries no EXTRA_APPWIDGET_ID extra at all, which is the case that must end
        // canceled.
        ShortcutWidgetSettingsActivity activity = Robolectric.buildActivity(ShortcutWidgetSettingsActivity.class,
                new Intent(context, ShortcutWidgetSettingsActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
