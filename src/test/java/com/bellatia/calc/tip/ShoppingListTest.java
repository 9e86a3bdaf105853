/*
 * Exercises the shopping list screen reached from MainActivity. open() stores rows in the current
 * list and reopens the screen so it loads them, holder() lays out the RecyclerView to get bound
 * rows, and stored() reads the saved rows back through DatabaseManager. The tests cover per-row
 * and overall totals, checking items, in-place and edit-screen price entry, the row menu, starting
 * a new list, adding a row from the keyboard and drag reordering. Most sums derive from RICE at
 * 28.35, MILK at 2.50 and COUPON at -5.00.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bellatia.calc.tip.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.tip.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.activity.ShoppingItemEditActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.dragsort.DragSortCallback;
import app.history.HistoryListAdapter;
import app.history.HistoryMenuCallback;
import app.history.NumberInputWatcher;
import app.history.ShoppingDetailViewHolder;
import app.history.ShoppingRowMenuListener;
import data.DatabaseManager;
import fragment.ShoppingDetailFragment;
import settings.AppSettings;
import store.HistoryStore;
import tools.DialogUtils;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {
    private MainActivity activity;
    /**
     * Reassigned each time a screen is opened, so it points at the fragment currently shown.
     */
    private ShoppingDetailFragment screen;

    @Before
    public void setUp() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        AppState.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the shopping screen; with rows, stores them in the current list and opens it again. */
    private void open(String[]... rows) {
        activity.onMenuClick(13);
        // Idling lets the posted switch of screen finish before currentFragment is cast.
        ShadowLooper.idleMainLooper();
        screen = (ShoppingDetailFragment) activity.currentFragment;
        for (String[] f : rows) {
            ShoppingDetailRow row = new ShoppingDetailRow();
            row.id = -1;
            // Rows go into whichever list the screen currently edits, identified by
            // shoppingRow.id.
            row.shoppingId = screen.shoppingRow.id;
            row.name = f[0];
            row.price = f[1];
            row.quantity = f[2];
            row.discountPercent = f[3];
            row.taxPercent = f[4];
            // sortOrder is the stored count plus one, so rows passed as RICE, MILK, COUPON get 1,
            // 2 and 3 and keep the order given.
            row.sortOrder = DatabaseManager.getDetailCount(activity, row.shoppingId) + 1;
            DatabaseManager.getInstance(activity).insertDetail(activity, row);
        }
        if (rows.length > 0) {
            // Reopening builds a new fragment that reads the rows just inserted; the earlier
            // screen never loaded them.
            open();
        }
    }

    private ShoppingDetailViewHolder holder(int position) {
        // Pending adapter updates run first so the layout below sees the current rows.
        ShadowLooper.idleMainLooper();
        // A RecyclerView binds holders only for laid-out positions. Measuring and laying it out at
        // a fixed 1080 × 1920 gives the rows of these short lists their holders; without it
        // findViewHolderForAdapterPosition returns null.
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.recyclerView.layout(0, 0, 1080, 1920);
        return (ShoppingDetailViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private String text(int id) {
        return ((android.widget.TextView) screen.getView().findViewById(id)).getText().toString();
    }

    private ArrayList<ShoppingDetailRow> stored() {
        return DatabaseManager.getInstance(activity).getItems(screen.shoppingRow.id);
    }

    private void menu(int position, int item) {
        // Builds the row menu listener directly and feeds it a RoboMenuItem with the chosen id,
        // skipping the popup.
        new ShoppingRowMenuListener(screen.adapter, position, screen.rows.get(position)).onMenuItemClick(new RoboMenuItem(item));
    }

    /**
     * Fields are name, price, quantity, discount percent and tax percent, in the order open()
     * reads them; blank fields leave that part out, as MILK shows.
     */
    private static final String[] RICE = {"Rice", "10", "3", "10", "5"};
    private static final String[] MILK = {"Milk", "2.5", "", "", ""};
    /**
     * A negative price counts against the total and is drawn in the red colour, as the third row's
     * assertions check.
     */
    private static final String[] COUPON = {"Coupon", "-5", "1", "", ""};

    @Test
    public void rowsShowTheirLineTotalsAndTheScreenTheirSum() {
        open(RICE, MILK, COUPON);
        ShoppingDetailViewHolder rice = holder(0);
        // RICE is 10 × 3 = 30.00 before discount. 10% of that is 3.00, and 5% tax on the 27.00
        // left is 1.35, giving 28.35.
        assertEquals("30.00", rice.originalPriceTextView.getText().toString());
        assertEquals("Discount 10%", rice.discountMinusDescTextView.getText().toString());
        assertEquals("– 3.00", rice.discountMinusTextView.getText().toString());
        assertEquals("5% Tax", rice.taxAmountDescTextView.getText().toString());
        assertEquals("+ 1.35", rice.taxAmountTextView.getText().toString());
        assertEquals("28.35", rice.discountFinalTextView.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.shopping_final_positive), rice.discountFinalTextView.getCurrentTextColor());

        ShoppingDetailViewHolder milk = holder(1);
        assertEquals("2.50", milk.discountFinalTextView.getText().toString());
        // With blank quantity, discount and tax, MILK shows only its final price and the other
        // parts are hidden.
        assertEquals(View.GONE, milk.originalPriceTextView.getVisibility());
        assertEquals(View.GONE, milk.discountMinusTextView.getVisibility());
        assertEquals(View.GONE, milk.taxAmountTextView.getVisibility());

        ShoppingDetailViewHolder coupon = holder(2);
        assertEquals("-5.00", coupon.discountFinalTextView.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.calc_keypad_red), coupon.discountFinalTextView.getCurrentTextColor());

        // 28.35 + 2.50 − 5.00 = 25.85; nothing is checked yet, so the selected sum is 0.00.
        assertEquals("Total 25.85", text(R.id.shopping_total_textview));
        assertEquals("0 items selected 0.00", text(R.id.shopping_selected_textview));
    }

    @Test
    public void checkingAnItemSavesItAndSelectsItsTotal() {
        open(RICE, MILK);
        // Indices follow sort order, so index 1 is MILK, and the click is saved to the database at
        // once.
        holder(1).checkBox.performClick();
        assertTrue(stored().get(1).checked);
        assertFalse(stored().get(0).checked);
        assertEquals("1 item selected 2.50", text(R.id.shopping_selected_textview));
        // Only RICE and MILK are stored here, so the total is 28.35 + 2.50 = 30.85, while the
        // selection counts MILK alone.
        assertEquals("Total 30.85", text(R.id.shopping_total_textview));
    }

    @Test
    public void typingAPriceInPlaceGroupsItStoresItAndRecomputes() {
        // The custom_keypad preference is written before open() so the screen reads it as it
        // builds; this test edits the price in place with it set.
        AppSettings.prefs(activity).edit().putBoolean("custom_keypad", true).commit();
        open(MILK);
        EditText price = holder(0).priceEditText;
        price.requestFocus();
        // The field shows the digits grouped with a comma, while the database keeps the raw
        // string; the row total and the screen total are recomputed from it.
        price.setText("1234.5");
        assertEquals("1,234.5", price.getText().toString());
        assertEquals("1234.5", stored().get(0).price);
        assertEquals("1,234.50", holder(0).discountFinalTextView.getText().toString());
        assertEquals("Total 1,234.50", text(R.id.shopping_total_textview));
    }

    @Test
    public void aGroupedFieldKeepsADecimalSeparatorTypedAloneOrAfterAnOperator() {
        // NumberInputWatcher is tried on a plain EditText, away from any screen: a lone "." and a
        // "." after an operator must both survive the grouping.
        EditText field = new EditText(activity);
        field.addTextChangedListener(new NumberInputWatcher(field));
        field.setText(".");
        assertEquals(".", field.getText().toString());
        field.setText("1234+.");
        assertEquals("1,234+.", field.getText().toString());
    }

    @Test
    public void tappingAPriceEditsTheRowOnTheEditScreen() {
        open(MILK);
        // Without the custom keypad preference, a tap on a positive price starts
        // ShoppingItemEditActivity instead of editing in place, and the intent must carry control
        // type 3.
        holder(0).priceEditText.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingItemEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("shopping_detail_control_type", 0));

        // The editor is built from the very intent the screen started, so it gets the same extras.
        ShoppingItemEditActivity editor = Robolectric.buildActivity(ShoppingItemEditActivity.class, intent).setup().get();
        EditText price = editor.findViewById(R.id.price_edittext);
        assertTrue(price.isFocused());
        price.setText("3");
        editor.findViewById(R.id.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        // Handing RESULT_OK back is what makes the screen show the new price; the total is 3.00
        // since MILK is the only row.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("3.00", holder(0).discountFinalTextView.getText().toString());
        assertEquals("Total 3.00", text(R.id.shopping_total_textview));
    }

    @Test
    public void rowMenuDeletesSwapsSignAndCopies() {
        open(RICE, MILK, COUPON);
        // Make copy appends a duplicate of RICE at the end with the next sort order, 4, unchecked;
        // the total gains another 28.35, so 25.85 + 28.35 = 54.20.
        menu(0, R.id.menu_make_copy);
        ArrayList<ShoppingDetailRow> rows = stored();
        assertEquals(4, rows.size());
        ShoppingDetailRow copy = rows.get(3);
        assertEquals(Arrays.asList("Rice", "10", "3", "10", "5"),
                Arrays.asList(copy.name, copy.price, copy.quantity, copy.discountPercent, copy.taxPercent));
        assertFalse(copy.checked);
        assertEquals(4, copy.sortOrder);
        assertEquals(4, screen.adapter.getItemCount());
        assertEquals("Total 54.20", text(R.id.shopping_total_textview));

        // The holder is taken before the sign swap, so it is still bound to the positive price.
        ShoppingDetailViewHolder negative = holder(1);
        menu(1, R.id.menu_swap_sign);
        // The stored price becomes "-2.5" rather than a formatted value, and the total loses 2 ×
        // 2.50: 54.20 − 5.00 = 49.20.
        assertEquals("-2.5", stored().get(1).price);
        assertEquals("Total 49.20", text(R.id.shopping_total_textview));
        // A holder bound while the price was positive, bound again to the negative row, edits in place.
        screen.adapter.bindViewHolder(negative, 1);
        assertTrue(negative.nameEditText.isFocusable() && negative.priceEditText.isFocusable() && negative.qtyEditText.isFocusable());
        negative.priceEditText.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Deleting the last row moves the focus request to the row before it, a middle row keeps it.
        menu(3, R.id.menu_delete);
        // Index 3 is the copy of RICE, so three rows remain.
        assertEquals(3, stored().size());
        assertEquals(2, screen.adapter.pendingFocusField);
        menu(1, R.id.menu_delete);
        assertEquals(Arrays.asList("Rice", "Coupon"), Arrays.asList(stored().get(0).name, stored().get(1).name));
        assertEquals(1, screen.adapter.pendingFocusField);
        // RICE and COUPON remain: 28.35 − 5.00 = 23.35.
        assertEquals("Total 23.35", text(R.id.shopping_total_textview));
    }

    @Test
    public void newListPutsTheLastOneInTheHistoryThatTheToolbarOpens() {
        open(new String[] {"Bread", "3", "2", "", ""});
        // Reads the toolbar's menu so both actions run as if their items were tapped.
        Menu toolbar = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(toolbar.performIdentifierAction(R.id.menu_new_list, 0));
        // The new list starts empty, and the Bread list moves to the history.
        assertEquals(0, screen.rows.size());
        assertEquals("Total 0.00", text(R.id.shopping_total_textview));
        assertTrue(toolbar.performIdentifierAction(R.id.menu_history, 0));
        // The drawer opens with an animation. 60 frames of 16 ms, about one second, each followed
        // by computeScroll, drive it to its end before isDrawerOpen is checked.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.drawerLayout.computeScroll();
        }
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.secondDrawer));

        HistoryListAdapter history = activity.historyFragment.adapter;
        // The history shows only the previous list; the new empty one is the list being edited.
        assertEquals(1, history.getCount());
        // Index 1 is the Bread list in the order HistoryStore returns, and the text built for it
        // must end with 3 × 2 = 6.00 and the total.
        ShoppingHistoryRow last = HistoryStore.shoppingHistory(activity).getRows().get(1);
        String shown = DialogUtils.buildShoppingText(activity, last, DatabaseManager.getInstance(activity).getItems(last.id));
        assertTrue(shown, shown.endsWith("Bread 3.00 × 2 = 6.00\nTotal: 6.00"));
        // Action 1 reopens that list in the shopping screen as a new fragment, so screen is
        // fetched again.
        new HistoryMenuCallback(history, last, 0).onItemAction(1);
        screen = (ShoppingDetailFragment) activity.currentFragment;
        assertEquals("Bread", screen.rows.get(0).name);
        assertEquals("Total 6.00", text(R.id.shopping_total_textview));
    }

    @Test
    public void nextOnTheLastQuantityAddsAnEmptyRowWithItsNameFocused() {
        // The custom keypad is on, as in the price test, so the fields are edited in place.
        AppSettings.prefs(activity).edit().putBoolean("custom_keypad", true).commit();
        open(RICE, MILK);
        EditText quantity = holder(1).qtyEditText;
        quantity.requestFocus();
        // Next from the quantity of the last row creates a third row with a blank name, saves it
        // and moves the focus to its name field.
        quantity.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(3, stored().size());
        assertEquals("", stored().get(2).name);
        assertTrue(holder(2).nameEditText.isFocused());
    }

    @Test
    public void draggingARowReordersAndSavesBothSortOrders() {
        open(new String[] {"A", "1", "", "", ""}, new String[] {"B", "2", "", "", ""}, new String[] {"C", "3", "", "", ""});
        // The callback is driven by hand, calling onSelectedChanged with the drag state and then
        // onMove, as ItemTouchHelper would.
        DragSortCallback drag = new DragSortCallback(screen.adapter);
        ShoppingDetailViewHolder b = holder(1);
        drag.onSelectedChanged(b, ItemTouchHelper.ACTION_STATE_DRAG);
        // The dragged row is highlighted while it is held.
        assertEquals(ContextCompat.getColor(activity, R.color.dim_white_weak), ((ColorDrawable) b.itemView.getBackground()).getColor());
        // Moving B onto C's position swaps them at once, both in the adapter's list and in the
        // database.
        assertTrue(drag.onMove(screen.recyclerView, b, holder(2)));
        assertEquals("A C B", screen.rows.get(0).name + " " + screen.rows.get(1).name + " " + screen.rows.get(2).name);
        ArrayList<ShoppingDetailRow> rows = stored();
        assertEquals("A C B", rows.get(0).name + " " + rows.get(1).name + " " + rows.get(2).name);
        // open() gave B sort order 2 and C 3; after the move, C stores 1 and B stores 2, matching
        // their new positions.
        assertEquals(2, rows.get(2).sortOrder);
        assertEquals(1, rows.get(1).sortOrder);
    }
}
