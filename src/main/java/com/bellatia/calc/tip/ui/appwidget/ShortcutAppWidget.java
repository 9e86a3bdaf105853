/*
 * Draws each shortcut widget as the icon and name of one calculator menu. onUpdate looks up the
 * widget's bound row in the shared ShortcutWidgetManager, finds the menu with that id in
 * MenuRepository and builds the views with buildViews. A tap on the widget opens MainActivity with
 * that menu item code.
 */
package com.bellatia.calc.tip.ui.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.MenuTable.MenuRow;
import com.bellatia.calc.tip.db.ShortcutWidgetTable.ShortcutWidgetRow;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import app.db.MenuRepository;
import app.util.DialogUtils;
import data.ShortcutWidgetManager;

/**
 * The shortcut widget: shows the icon and name of the calculator bound by
 * ShortcutWidgetSettingsActivity, and opens MainActivity on it.
 */
public class ShortcutAppWidget extends AppWidgetProvider {
    /** Intent extra of MainActivity: the menu item code of the calculator to show. */
    public static final String EXTRA_MENU_ITEM = "menu_item";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The manager and the menu list are made on demand here, since an update broadcast does
        // not pass through any screen that would create them.
        if (ShortcutWidgetManager.instance == null) {
            ShortcutWidgetManager.instance = new ShortcutWidgetManager(context, 5);
        }
        MenuRepository menus = MenuRepository.getInstance(context);
        if (menus.getRows().isEmpty()) {
            menus.loadMenus(context);
        }
        for (int appWidgetId : appWidgetIds) {
            ShortcutWidgetRow widgetRow = ShortcutWidgetManager.instance.getRow(appWidgetId);
            // A widget with no bound row is skipped and keeps whatever it shows.
            if (widgetRow == null) {
                continue;
            }
            for (Object row : menus.getRows()) {
                MenuRow menuRow = (MenuRow) row;
                if (menuRow.id == widgetRow.menuId) {
                    appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId, menuRow.menuItem));
                }
            }
        }
    }

    public static RemoteViews buildViews(Context context, int appWidgetId, int menuItem) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_shortcut);
        views.setImageViewResource(R.id.icon_imageview, DialogUtils.getMenuIconResId(menuItem));
        views.setTextViewText(R.id.name_textview, context.getString(DialogUtils.getMenuNameResId(menuItem)));
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_MENU_ITEM, menuItem);
        // NEW_TASK is required to start an activity from a non-activity context such as a widget;
        // CLEAR_TASK replaces any existing task of the app with the new MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The widget id as request code keeps one PendingIntent per widget; with a shared code,
        // FLAG_UPDATE_CURRENT would rewrite every widget's extra to the last menu item. IMMUTABLE
        // is required for PendingIntents on recent Android versions.
        views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }
}
