/*
 * Clears every static singleton, cached database handle and history table slot. It also empties
 * FileProvider's static path cache, so state from one test cannot leak into the next. It must run
 * at the start of each test, before any code touches the stores. Otherwise stale instances would
 * point at the previous test's closed database and files folder.
 */
package com.bellatia.calc.tip;

import androidx.core.content.FileProvider;

import com.bellatia.calc.tip.billing.BillingClientLifecycle;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import app.db.MenuRepository;
import country.ActionHolder;
import data.DatabaseManager;
import data.ShortcutWidgetManager;
import history.DatabaseHelper;
import history.TipHistoryManager;
import store.HistoryStore;

/**
 * The app keeps its stores in statics, as one process with one Application would; each Robolectric
 * test has a new Application and database, so tests start by dropping every store of the last one.
 */
public final class AppState {
    private AppState() {
    }

    public static void reset() {
        DatabaseHelper.instance = null;
        DatabaseHelper.database = null;
        // The open counter is reset together with the handle, so the next openDatabase starts from
        // zero opens.
        DatabaseHelper.openCount = 0;
        TipHistoryManager.instance = null;
        // Nulls each slot rather than replacing the array, so the array and its length stay as
        // they are.
        Arrays.fill(HistoryStore.tables, null);
        HistoryStore.shoppingDetails = null;
        HistoryStore.unitPriceDetails = null;
        DatabaseManager.instance = null;
        MenuRepository.instance = null;
        ShortcutWidgetManager.instance = null;
        ActionHolder.instance = null;
        BillingClientLifecycle.INSTANCE = null;
        try {
            // FileProvider keeps each authority's paths in a static map; each test has its own files folder.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            // The field is not public, so reflection must lift the access check before reading it.
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure aborts setup loudly instead of leaving a stale path cache in
            // place.
            throw new IllegalStateException(e);
        }
    }
}
