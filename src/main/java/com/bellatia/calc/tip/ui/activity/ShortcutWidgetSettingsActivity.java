/*
 * Configures a home-screen shortcut widget: it reads the widget id from the launching intent,
 * shows a themed list of calculator menus, and records which menu the widget opens. onCreate loads
 * menus through the shared repository, builds the list adapter and registers a billing callback
 * that refreshes ads. It then scans the loaded rows for the menu whose item matches the
 * application's current calculator type. On a match, bindMenuToShortcutWidget inserts or updates
 * the widget's stored row, broadcasts an update to the widget provider, returns RESULT_OK with the
 * widget id and finishes. onDestroy unregisters the billing callback added in onCreate.
 */
package com.bellatia.calc.tip.ui.activity;

import device.DeviceInfo;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import billing.BillingManager;

import app.enums.EnumUtils;
import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.MenuTable.MenuRow;
import com.bellatia.calc.tip.db.ShortcutWidgetTable.ShortcutWidgetRow;
import com.bellatia.calc.tip.ui.activity.base.AdBaseActivity;
import com.bellatia.calc.tip.ui.appwidget.ShortcutAppWidget;
import com.bellatia.calc.tip.utils.Application;

import java.util.ArrayList;
import java.util.Iterator;

import history.DatabaseHelper;
import app.db.MenuRepository;
import data.ShortcutWidgetManager;

import app.history.WidgetListAdapter;
import widgets.WidgetSettingsNavigator;

import settings.AppSettings;

import helper.DialogUtils;

public class ShortcutWidgetSettingsActivity extends AdBaseActivity {
    public static final int DEFAULT_VALUE;

    public final Handler handler = new Handler();
    public WidgetListAdapter adapter;
    public ListView listView;
    public ImageView backgroundImageView;
    public int appWidgetId;
    /**
     * Kept so onDestroy can remove the exact callback instance that onCreate registered.
     */
    public BillingManager.Callback billingCallback;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shortcut_widget_setting);

        int menuId = -1;
        Intent intent = getIntent();
        if (intent != null) {
            // -1 marks a missing extra; with no widget id there is nothing to configure, so the
            // screen closes before any views are built.
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId == -1) {
                finish();
                return;
            }

            // Stays -1 when the extra is absent or the intent is null, and is handed to the
            // adapter as its selected index.
            menuId = intent.getIntExtra("menu_id", -1);
        }

        String titleStr = getString(R.string.widget_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(titleStr);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Menus must be loaded before the adapter reads its rows and before the scan at the end of
        // onCreate uses getRows.
        MenuRepository.getInstance(getApplicationContext()).loadMenus(getApplicationContext());

        adLayout = findViewById(R.id.ad_layout);
        adEmptyLayout = findViewById(R.id.ad_empty_layout);

        listView = findViewById(R.id.recyclerview);
        adapter = new WidgetListAdapter(this, 1);
        // The selected index is assigned before loadRows runs.
        adapter.selectedIndex = menuId;
        adapter.loadRows();
        adapter.eventHandler = new WidgetSettingsNavigator(this, 2);
        listView.setAdapter(adapter);

        final BillingManager receiver = BillingManager.getInstance(getApplicationContext());
        // The callback object is stored in billingCallback as it is created, so that the same
        // reference can be unregistered later.
        receiver.addCallback(billingCallback = new BillingManager.Callback() {
            @Override
            public void onPricesChanged() {
                // Runs initAd again each time the billing manager reports a price change.
                initAd();
            }
        });

        // Calc background
        backgroundImageView = findViewById(R.id.calc_bg_imageview);

        int colorIdx = AppSettings.getCalcBackgroundColor(getApplicationContext());
        backgroundImageView.setImageDrawable(new ColorDrawable(colorIdx));

        // theme color
        int theme_color = AppSettings.getThemeColor(getApplicationContext());
        // The color filter and the status-bar color are each applied only when DeviceInfo reports
        // support; otherwise the plain background color stays.
        if (DeviceInfo.supportsColorFilter) {
            backgroundImageView.setColorFilter(theme_color, PorterDuff.Mode.MULTIPLY);
        }
        if (DeviceInfo.supportsStatusBarColor) {
            // shadeColor(0.1f, ...) derives the status bar color from the theme color rather than
            // using the theme color directly.
            getWindow().setStatusBarColor(DialogUtils.shadeColor(0.1f, theme_color));
        }

        // Bind shortcut widget key
        int calcType = EnumUtils.parseMenuItem(Application.calcTypeName.toUpperCase());
        // Only the first matching row is bound, and binding finishes the activity, so the loop
        // stops there; if no row matches, the screen stays open showing the list.
        for (MenuRow menuRow : (ArrayList<MenuRow>) MenuRepository.getInstance(ShortcutWidgetSettingsActivity.this).getRows()) {
            if (menuRow.menuItem == calcType) {
                bindMenuToShortcutWidget(menuRow);
                break;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // The manager is a singleton: its callback would keep this finished screen alive.
        BillingManager.getInstance(getApplicationContext()).removeCallback(billingCallback);
        super.onDestroy();
    }

    /**
     * Persists the menu choice for appWidgetId, which onCreate must already have set, and then
     * ends the configuration screen.
     */
    public final void bindMenuToShortcutWidget(MenuRow menuRow) {
        Context context = getApplicationContext();
        // Creates the shared manager on first use; later calls reuse
        // ShortcutWidgetManager.instance together with its cached rows.
        if (ShortcutWidgetManager.instance == null) {
            ShortcutWidgetManager.instance = new ShortcutWidgetManager(context, 5);
        }
        ShortcutWidgetManager manager = ShortcutWidgetManager.instance;

        // Look up the row already stored for this widget
        ShortcutWidgetRow widgetRow = null;
        // Linear search of the cached rows by widget id; the first match wins and null means this
        // widget has no stored row yet.
        Iterator iterator = manager.rows.iterator();
        while (iterator.hasNext()) {
            ShortcutWidgetRow row = (ShortcutWidgetRow) iterator.next();
            if (row.widgetId == appWidgetId) {
                widgetRow = row;
                break;
            }
        }

        // A new widget gets a row built from the menu's id and item; it is inserted into the table
        // and added to the cache only if the insert succeeded.
        if (widgetRow == null) {
            widgetRow = new ShortcutWidgetRow();
            widgetRow.widgetId = appWidgetId;
            widgetRow.menuId = menuRow.id;
            widgetRow.calcType = menuRow.menuItem;

            long rowId;
            // Locks the helper instance around open, insert and close, so that the sequence runs
            // as one unit against other blocks that lock the same object.
            synchronized (DatabaseHelper.getInstance(getApplicationContext())) {
                rowId = DatabaseHelper.openDatabase().insert("ShortcutWidget", null, ShortcutWidgetManager.toContentValues(widgetRow));
                DatabaseHelper.closeDatabase();
            }
            // A rowId of -1 means the insert failed, so the cache is left unchanged and keeps
            // matching the table; successful rows go to index 0, ahead of older ones.
            if (rowId != -1) {
                manager.rows.add(0, widgetRow);
            }
        } else {
            // For an existing widget only menuId changes here; calcType keeps its earlier value,
            // and manager.update stores the change.
            widgetRow.menuId = menuRow.id;
            manager.update(context, widgetRow);
        }

        // Explicit broadcast to the widget provider, carrying only this widget's id, so that this
        // one widget is redrawn with the new menu.
        Intent aWidgetUpdateIntent = new Intent(ShortcutWidgetSettingsActivity.this, ShortcutAppWidget.class);
        aWidgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        final int[] appWidgetIdArr = new int[] {widgetRow.widgetId};
        aWidgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIdArr);
        sendBroadcast(aWidgetUpdateIntent);

        // The widget host expects RESULT_OK with EXTRA_APPWIDGET_ID from a configuration activity
        // before it keeps the widget.
        Intent widgetCreateIntent = new Intent();
        widgetCreateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetRow.widgetId);
        setResult(RESULT_OK, widgetCreateIntent);
        finish();
    }
}
