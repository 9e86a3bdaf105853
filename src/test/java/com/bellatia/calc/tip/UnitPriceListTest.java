/*
 * Robolectric tests of the unit price comparison screen, which MainActivity opens as menu entry 7
 * after AppState is reset. The floating button starts a comparison with one empty row. The helpers
 * lay out the RecyclerView at a fixed size so its view holders exist, then type the name, cost and
 * quantity fields and read the price field right away. The tests check the cost ÷ quantity price
 * with two decimals and the rows stored in the database under the comparison's history id. They
 * also cover deletion and where focus moves, and the history list, which shows a stored comparison
 * and can load it back into the screen.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.bellatia.calc.tip.db.UnitPriceDetailTable.UnitPriceDetailRow;
import com.bellatia.calc.tip.db.UnitPriceHistoryTable.UnitPriceHistoryRow;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.history.DialogActionCallback;
import app.history.HistoryListAdapter;
import app.history.UnitPriceViewHolder;
import data.DatabaseManager;
import fragment.UnitPriceDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class UnitPriceListTest {
    private MainActivity activity;
    private UnitPriceDetailFragment screen;

    @Before
    public void setUp() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The app state is reset before the activity is built, so each test starts from that state
        // rather than from what an earlier test left behind.
        AppState.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onMenuClick(7);
        // Idling lets the fragment transaction finish, so currentFragment is the detail screen
        // before it is cast.
        ShadowLooper.idleMainLooper();
        screen = (UnitPriceDetailFragment) activity.currentFragment;
    }

    private UnitPriceViewHolder holder(int position) {
        ShadowLooper.idleMainLooper();
        // A RecyclerView only creates and binds view holders during layout; without this measure
        // and layout pass, findViewHolderForAdapterPosition returns null. 1080×1920 leaves room
        // for the few rows the tests use.
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.recyclerView.layout(0, 0, 1080, 1920);
        return (UnitPriceViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Types the three fields of a row, each after focusing it, and returns the unit price shown. */
    private String type(int position, String name, String cost, String quantity) {
        UnitPriceViewHolder row = holder(position);
        row.nameEdit.requestFocus();
        row.nameEdit.setText(name);
        row.costEdit.requestFocus();
        row.costEdit.setText(cost);
        row.qtyEdit.requestFocus();
        row.qtyEdit.setText(quantity);
        // The price is read without idling the looper, so it must be updated synchronously while
        // the text is being set.
        return row.priceEdit.getText().toString();
    }

    private ArrayList<UnitPriceDetailRow> stored() {
        // Rows are read back from the database by the history id of the comparison being edited,
        // so the assertions check what was stored and not just the views.
        return DatabaseManager.getInstance(activity).getUnitPriceDetails(screen.history.id);
    }

    @Test
    public void rowsShowCostPerUnitAndNextAddsARow() {
        activity.floatingButton.performClick();
        // 10 / 4 = 2.5, shown with two decimals.
        assertEquals("2.50", type(0, "Small", "10", "4"));
        // IME_ACTION_NEXT on the quantity field of the last row adds a row and moves focus to that
        // row's name field.
        holder(0).qtyEdit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(holder(1).nameEdit.isFocused());
        assertEquals("2.40", type(1, "Large", "12", "5"));
        holder(1).qtyEdit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // A quantity of zero or an empty quantity gives 0.00 instead of failing on the division.
        assertEquals("0.00", type(2, "None", "7", "0"));
        assertEquals("0.00", type(2, "None", "7", ""));

        ArrayList<UnitPriceDetailRow> rows = stored();
        assertEquals(3, rows.size());
        // Name, cost and quantity are stored as the typed strings; the unit price is stored as a
        // double (12 / 5 = 2.4).
        assertEquals(Arrays.asList("Small", "10", "4"), Arrays.asList(rows.get(0).name, rows.get(0).cost, rows.get(0).quantity));
        assertEquals(2.4, rows.get(1).unitPrice, 1e-9);
        assertEquals(0.0, rows.get(2).unitPrice, 0);
    }

    @Test
    public void costFieldFixesItsDecimalSeparator() {
        activity.floatingButton.performClick();
        UnitPriceViewHolder row = holder(0);
        row.costEdit.requestFocus();
        row.costEdit.setText(".");
        // A lone separator gets a leading zero, and a second separator is dropped (0.01. becomes
        // 0.01); the corrected text is what gets stored.
        assertEquals("0.", row.costEdit.getText().toString());
        row.costEdit.setText("0.01.");
        assertEquals("0.01", row.costEdit.getText().toString());
        assertEquals("0.01", stored().get(0).cost);
    }

    @Test
    public void deleteButtonRemovesTheFocusedRow() {
        activity.floatingButton.performClick();
        type(0, "A", "1", "1");
        // addItem appends a row directly, without going through the editor action.
        screen.addItem();
        type(1, "B", "2", "1");
        screen.addItem();
        type(2, "C", "3", "1");
        UnitPriceViewHolder c = holder(2);
        c.nameEdit.requestFocus();
        // The delete button is visible on the row that has focus.
        assertEquals(View.VISIBLE, c.deleteButton.getVisibility());
        c.deleteButton.performClick();
        // Deleting the last row (position 2) moves focus to the row before it, position 1.
        // Deleting row 0 below leaves focus at 0, which then holds B.
        assertEquals(1, screen.adapter.focusPosition);
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(stored().get(0).name, stored().get(1).name));
        assertEquals(2, screen.adapter.getItemCount());

        UnitPriceViewHolder a = holder(0);
        a.costEdit.requestFocus();
        a.deleteButton.performClick();
        assertEquals(0, screen.adapter.focusPosition);
        assertEquals("B", stored().get(0).name);
    }

    @Test
    public void historyListsTheStoredComparisonAndSendsItBack() {
        activity.floatingButton.performClick();
        type(0, "A", "3000", "500");
        screen.addItem();
        type(1, "B", "5000", "1000");
        UnitPriceHistoryRow stored = screen.history;
        // A new comparison from the toolbar becomes the one the screen edits; the history hides it.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_new_list, 0));
        assertEquals(0, screen.adapter.getItemCount());

        HistoryListAdapter history = activity.historyFragment.adapter;
        // The single history entry is the stored comparison.
        assertEquals(1, history.getCount());
        View row = history.getView(0, null, new ListView(activity));
        ArrayList<View> found = new ArrayList<>();
        // Each row of the comparison appears in the one history view as cost ÷ quantity = price:
        // 3000 / 500 = 6.00 and 5000 / 1000 = 5.00.
        row.findViewsWithText(found, "3000 ÷ 500 = 6.00", View.FIND_VIEWS_WITH_TEXT);
        row.findViewsWithText(found, "5000 ÷ 1000 = 5.00", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());

        // Action 1 loads the stored comparison back into the detail screen, replacing the new
        // empty one.
        new DialogActionCallback(history, stored, "", 2).onItemAction(1);
        assertEquals(stored.id, screen.history.id);
        assertEquals("A", screen.rows.get(0).name);
        // The restored row's price is recomputed from its fields: 3000 / 500 = 6.00.
        assertEquals("6.00", holder(0).priceEdit.getText().toString());
    }
}
