/*
 * Checks the ShortcutAppWidget drawing path on its own. A Robolectric widget is created, and a
 * ShortcutWidget row binding it to menu and calc type 12 is written straight into the database.
 * onUpdate is then called by hand, the same update the settings screen's broadcast would trigger.
 * The test reads the rendered name text and recovers the activity PendingIntent the widget
 * registered. That intent must target MainActivity with EXTRA_MENU_ITEM 12.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bellatia.calc.tip.db.ShortcutWidgetTable;
import com.bellatia.calc.tip.db.ShortcutWidgetTable.ShortcutWidgetRow;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.appwidget.ShortcutAppWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import data.ShortcutWidgetManager;
import history.DatabaseHelper;

/** The shortcut widget: a stored binding draws its calculator and opens MainActivity on it. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {
    private Context context;

    @Before
    public void reset() {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void boundWidgetShowsItsCalculatorAndOpensMainActivityOnIt() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        int widgetId = shadow.createWidget(ShortcutAppWidget.class, R.layout.widget_shortcut);

        ShortcutWidgetRow row = new ShortcutWidgetRow();
        row.widgetId = widgetId;
        row.menuId = 12;
        row.calcType = 12;
        synchronized (DatabaseHelper.getInstance(context)) {
            // The values come from ShortcutWidgetManager.toContentValues, so the columns match
            // what the manager itself writes.
            DatabaseHelper.openDatabase().insert(ShortcutWidgetTable.TABLE_NAME, null,
                    ShortcutWidgetManager.toContentValues(row));
            DatabaseHelper.closeDatabase();
        }
        // The static instance is cleared after the insert, so the update below has to obtain a
        // fresh one instead of any instance set up earlier.
        ShortcutWidgetManager.instance = null;
        // The update that the settings screen's broadcast starts for this widget.
        new ShortcutAppWidget().onUpdate(context, manager, new int[] {widgetId});

        TextView name = shadow.getViewFor(widgetId).findViewById(R.id.name_textview);
        assertEquals("Tip", name.getText().toString());
        // The widget's tap: the pending intent it set up for this widget id.
        PendingIntent tap = PendingIntent.getActivity(context, widgetId, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        Intent open = shadowOf(tap).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra(ShortcutAppWidget.EXTRA_MENU_ITEM, 0));
    }
}
