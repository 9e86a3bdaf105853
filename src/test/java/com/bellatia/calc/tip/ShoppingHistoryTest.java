/*
 * Checks the history of stored shopping lists through MainActivity under Robolectric. setUp stores
 * one list with two items, then stores a newer empty list, then opens the history, so the adapter
 * holds only the older list. The tests read the adapter's row views and drive HistoryMenuCallback
 * actions for copy, send, CSV export, delete and reopening. They then check the clipboard, the
 * started intents, the exported file and the database. The expected sums come from Milk at 10 × 3
 * with 10% off and 8% tax, which is 29.16, plus Bread at 5.00, giving 34.16.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bellatia.calc.tip.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.tip.db.ShoppingHistoryTable;
import com.bellatia.calc.tip.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import app.history.HistoryListAdapter;
import app.history.HistoryMenuCallback;
import data.DatabaseManager;
import fragment.ShoppingDetailFragment;
import store.HistoryStore;

/** The shopping history (mode 8): the stored lists but the one being edited, and their menu. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingHistoryTest {
    private MainActivity activity;
    /**
     * Filled in by insertRow in setUp; item() reads its id, so the list must be stored before any
     * item is added.
     */
    private ShoppingHistoryRow groceries;
    private HistoryListAdapter history;

    @Before
    public void setUp() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        AppState.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShoppingHistoryTable lists = HistoryStore.shoppingHistory(activity);
        groceries = new ShoppingHistoryRow();
        groceries.memo = "Groceries";
        // insertRow gives groceries its id here, and item() copies that id into every detail row.
        lists.insertRow(activity, groceries);
        item("Milk", "10", "3", "10", "8", true);
        // Bread leaves quantity, discount and tax blank, so the totals count it as one unit at
        // 5.00 with nothing taken off or added.
        item("Bread", "5", "", "", "", false);
        // The newest list is the one the shopping screen edits; the history hides it.
        lists.insertRow(activity, new ShoppingHistoryRow());
        activity.onMenuClick(13);
        // Idling the main looper runs the work that onMenuClick posted, so historyFragment and its
        // adapter exist when they are read below.
        ShadowLooper.idleMainLooper();
        history = activity.historyFragment.adapter;
    }

    private void item(String name, String price, String quantity, String discount, String tax, boolean checked) {
        ShoppingDetailRow row = new ShoppingDetailRow();
        row.id = -1;
        row.shoppingId = groceries.id;
        row.name = name;
        row.price = price;
        row.quantity = quantity;
        row.discountPercent = discount;
        row.taxPercent = tax;
        row.checked = checked;
        DatabaseManager.getInstance(activity).insertDetail(activity, row);
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView, EditText included
     * since it extends TextView, so assertions can look for values without knowing the row layout.
     */
    private static void texts(View view, ArrayList<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Runs the UI thread until a started activity shows up (the send tasks run on their own thread). */
    private Intent started() throws InterruptedException {
        // Polls up to 100 times with 20 ms sleeps, about two seconds in all, idling the main
        // looper each time so results posted back from the sending thread get delivered; peek
        // leaves the intent queued.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // getNextStartedActivity consumes the intent, so the next call waits for a new one. The
        // started intent wraps the send intent in EXTRA_INTENT. If nothing started in time, the
        // null result makes this line throw.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsTheStoredListWithItsTotalsAndItems() {
        // Only one row shows although two lists are stored, because the newest list is left out.
        assertEquals(1, history.getCount());
        ArrayList<String> shown = new ArrayList<>();
        texts(history.getView(0, null, new ListView(activity)), shown);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Groceries", "34.16", "29.16", "Milk", "Bread")));
    }

    @Test
    public void copySendAndDeleteTheList() throws Exception {
        new HistoryMenuCallback(history, groceries, 0).onItemAction(2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("[Groceries]") && copied.contains("✓ Milk 10.00 × 3 = 29.16"));

        new HistoryMenuCallback(history, groceries, 2).onItemAction(0);
        // The sent text must equal the clipboard text, so sending and copying share one format.
        assertEquals(copied, started().getStringExtra(Intent.EXTRA_TEXT));

        // The typed name becomes the file name with .csv added, as the URI assertion shows.
        new HistoryMenuCallback(history, groceries, 3).onTextInput("shopping_2024_05_01_143000");
        Intent csv = started();
        assertEquals("text/csv", csv.getType());
        Uri uri = csv.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().endsWith("shopping_2024_05_01_143000.csv"));
        BufferedReader lines = new BufferedReader(new InputStreamReader(activity.getContentResolver().openInputStream(uri)));
        assertEquals("name,price,quantity,discount,tax,checked", lines.readLine());
        // Each text field is quoted exactly as stored, the raw "10" rather than "10.00", and
        // checked is written as 1.
        assertEquals("\"Milk\",\"10\",\"3\",\"10\",\"8\",1", lines.readLine());

        // Deleting removes the list from the adapter and also removes its detail rows from the
        // database.
        new HistoryMenuCallback(history, groceries, 0).onItemAction(4);
        assertEquals(0, history.getCount());
        assertEquals(0, DatabaseManager.getDetailCount(activity, groceries.id));
    }

    @Test
    public void sendToCalculatorOpensTheListInTheShoppingScreen() {
        new HistoryMenuCallback(history, groceries, 0).onItemAction(1);
        ShoppingDetailFragment screen = (ShoppingDetailFragment) activity.currentFragment;
        // The shopping screen loads the same list id and its items, and its total matches the
        // 34.16 shown in the history.
        assertEquals(groceries.id, screen.shoppingRow.id);
        assertEquals("Milk", screen.rows.get(0).name);
        assertEquals("Total 34.16", ((TextView) screen.getView().findViewById(R.id.shopping_total_textview)).getText().toString());
    }
}
