package com.bellatia.calc.tip.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.base.AdBaseActivity;
import com.bellatia.calc.tip.ui.appwidget.DdayAppWidget;

import app.history.WidgetListAdapter;
import widgets.WidgetSettingsNavigator;

/**
 * First step of the D-day widget set-up: the user picks the D-day the widget shows.
 */
public class DdayWidgetSettingsStep1Activity extends AdBaseActivity {
    public static final int REQUEST_DONE = 1;

    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public WidgetListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_dday_widget_settings);

        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        adapter = new WidgetListAdapter(this, 0);
        adapter.eventHandler = new WidgetSettingsNavigator(this, 1);
        ((ListView) findViewById(R.id.dday_listview)).setAdapter(adapter);
    }

    /**
     * Binds the widget to the chosen D-day, redraws it and opens the done step.
     */
    public void updateWidget() {
        DdayAppWidget.bind(this, appWidgetId, adapter.selectedIndex);

        Intent update = new Intent(this, DdayAppWidget.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        sendBroadcast(update);

        Intent done = new Intent(this, WidgetDoneActivity.class);
        done.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        startActivityForResult(done, REQUEST_DONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
