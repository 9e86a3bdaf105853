/*
 * Drives the second-drawer history panel of MainActivity the way a user would, under Robolectric,
 * and checks what it shows, stores, copies and sends. Rows enter either directly through
 * HistoryStore or by typing on the tip screen's keypad; the panel is then read back through its
 * HistoryListAdapter, with each row view built fresh by getView. Row menus are AlertDialogs, found
 * as the latest shown dialog and clicked by entry text. Because posted work lands on the paused
 * main looper, every user step is followed by idle() before anything is checked.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import com.bellatia.calc.tip.AppState;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.CalcHistoryTable;
import com.bellatia.calc.tip.db.FuelHistoryTable;
import com.bellatia.calc.tip.db.TimeHistoryTable;
import com.bellatia.calc.tip.db.VatHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.history.HistoryListAdapter;
import calc.util.CalcEnumUtils;
import fragment.CalculatorFragment;
import fragment.TipFragment;
import history.DatabaseHelper;
import settings.AppSettings;
import store.HistoryStore;

/** The history panel in MainActivity's second drawer, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPanelTest {
    private MainActivity activity;

    @Before
    public void resetStores() {
        // Clears shared app state before each test, so every test starts with empty history tables
        // and a freshly set-up activity.
        AppState.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs everything queued on the main looper; without it, drawer, dialog and list updates
        // posted by the activity would not have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a calculator history row and returns it, so a test can change fields such as the memo
     * and write it back with updateRow.
     */
    private CalcHistoryTable.CalcHistoryRow calcRow(String expression, String result) {
        CalcHistoryTable.CalcHistoryRow row = new CalcHistoryTable.CalcHistoryRow();
        row.expression = expression;
        row.result = result;
        HistoryStore.calcHistory(activity).insertRow(activity, row);
        return row;
    }

    private void timeRow(String expression, String seconds) {
        TimeHistoryTable.TimeHistoryRow row = new TimeHistoryTable.TimeHistoryRow();
        row.expression = expression;
        row.result = seconds;
        HistoryStore.timeHistory(activity).insertRow(activity, row);
    }

    /**
     * Every VAT row carries the same numbers, which later show up as the chips "VAT rate: 10%",
     * "Gross amount: 110" and so on.
     */
    private void vatRow() {
        VatHistoryTable.VatHistoryRow row = new VatHistoryTable.VatHistoryRow();
        row.vatRate = "10";
        row.grossAmount = "110";
        row.netAmount = "100";
        row.vatAmount = "10";
        row.unit = 1;
        row.rounding = 1;
        HistoryStore.vatHistory(activity).insertRow(activity, row);
    }

    /** Picks a calculator in the home menu: the panel follows its history type. */
    private void menu(int code) {
        activity.onMenuClick(code);
        idle();
    }

    private ListView panel() {
        return (ListView) activity.historyFragment.getView();
    }

    private HistoryListAdapter adapter() {
        return activity.historyFragment.adapter;
    }

    private View row(int position) {
        // Builds a new view for the position each time instead of reading a laid-out child, so the
        // list does not have to be measured first.
        return adapter().getView(position, null, panel());
    }

    /**
     * Collects the text of every visible TextView under the view, depth first in child order, into
     * out; a hidden view or group is skipped with its whole subtree, so only what the user can see
     * is compared.
     */
    private static ArrayList<String> texts(View view, ArrayList<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private AlertDialog dialog() {
        // Row menus and the memo prompt are AlertDialogs, so the latest one shown is the one the
        // last tap opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private ArrayList<String> menuItems() {
        ListView list = dialog().getListView();
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** Taps the row (long-presses it when longPress), then the menu entry. */
    private void choose(int position, boolean longPress, String entry) {
        View touch = row(position).findViewById(R.id.item_touch_view);
        if (longPress) {
            assertTrue(touch.performLongClick());
        } else {
            touch.performClick();
        }
        ListView list = dialog().getListView();
        int index = menuItems().indexOf(entry);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    /**
     * Searches depth first and returns the first EditText found, or null when there is none; used
     * to reach the memo dialog's input field.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, which the copy entry is expected to have set.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Types the tip inputs on the tip screen's keypad and confirms: the screen stores a row. */
    private void enterTip(String... values) {
        // Field order matches the order of the values: bill amount, tip percent, sales tax, number
        // of people.
        int[] fields = {R.id.bill_amount_edittext, R.id.tip_percent_edittext, R.id.sales_tax_edittext, R.id.num_people_edittext};
        View keypad = activity.findViewById(R.id.keypad_view);
        for (int i = 0; i < fields.length; i++) {
            View field = activity.findViewById(fields[i]);
            long now = SystemClock.uptimeMillis();
            // A down then up touch on the field makes it the one the keypad types into; clicking
            // it would not do this.
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
            idle();
            // split("") yields one string per character, and each one is the tag of a keypad key,
            // so "110" taps 1, 1, 0.
            for (String key : values[i].split("")) {
                keypad.findViewWithTag(key).performClick();
            }
        }
        keypad.findViewWithTag("OK").performClick();
        idle();
    }

    private String tipChip(int titleId, String value) {
        return activity.getString(titleId) + ": " + value;
    }

    @Test
    public void tipRowStoredOnTheTipScreenShowsFirstInThePanel() {
        // Bill 110 with tax 10 gives a tip basis of 100; 15% of it is a tip of 15, and the total
        // is 110 + 15 = 125; split over 2 people that is 55, 7.50 and 62.50 each.
        enterTip("110", "15", "10", "2");

        assertEquals(1, adapter().getCount());
        View row = row(0);
        assertEquals(Arrays.asList(tipChip(R.string.tip_bill_amount, "110"), tipChip(R.string.tip_tip_percent, "15%"),
                tipChip(R.string.tip_num_people, "2"), tipChip(R.string.tip_sales_tax, "10")),
                texts(row.findViewById(R.id.inputs_layout), new ArrayList<String>()));
        ArrayList<String> results = texts(row.findViewById(R.id.result_layout), new ArrayList<String>());
        // Only the odd positions of the collected result texts are checked; these are the six
        // amounts in display order.
        assertEquals(Arrays.asList("100.00", "15.00", "125.00", "55.00", "7.50", "62.50"),
                Arrays.asList(results.get(1), results.get(3), results.get(5), results.get(7), results.get(9), results.get(11)));
    }

    @Test
    public void sendToCalculatorRefillsTheTipScreenAndRecalculates() {
        enterTip("80", "20", "0", "4");
        // The newer row is shown first, so the row for the bill of 80 is at position 1.
        enterTip("30", "10", "0", "1");
        TipFragment tip = (TipFragment) activity.currentFragment;
        activity.drawerLayout.openDrawer(activity.secondDrawer);
        idle();

        choose(1, false, "Send to calculator");
        assertEquals("80", tip.billAmountEditText.getText().toString());
        assertEquals("4", tip.numPeopleEditText.getText().toString());
        int[] results = {R.id.result_tip_basis_textview, R.id.result_tip_amount_textview, R.id.result_total_to_pay_textview,
                R.id.result_bill_per_person_textview, R.id.result_tip_per_person_textview, R.id.result_total_per_person_textview};
        ArrayList<String> shown = new ArrayList<>();
        for (int id : results) {
            shown.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        // With no tax, bill 80 and 20% give a tip of 16 and a total of 96; divided by 4 people
        // that is 20, 4 and 24.
        assertEquals(Arrays.asList("80.00", "16.00", "96.00", "20.00", "4.00", "24.00"), shown);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.secondDrawer));

        activity.findViewById(R.id.keypad_view).findViewWithTag("OK").performClick();
        // Confirming again stores a new row, which becomes the first one read back, holding the
        // refilled bill.
        assertEquals("80", HistoryStore.tipHistory(activity).getRows().get(0).bill);
    }

    @Test
    public void tipRowsUseTheDecimalPlacesSetting() {
        AppSettings.prefs(activity).edit().putString(AppSettings.KEY_DECIMAL_PLACES, "3").commit();
        enterTip("100", "15", "0", "2");
        // With three decimal places, 15% of 100 is shown as 15.000, and the per-person total (100
        // + 15) / 2 as 57.500.
        assertEquals("15.000", ((TextView) activity.findViewById(R.id.result_tip_amount_textview)).getText().toString());
        ArrayList<String> results = texts(row(0).findViewById(R.id.result_layout), new ArrayList<String>());
        assertTrue(results.toString(), results.contains("15.000") && results.contains("57.500"));
    }

    @Test
    public void calcTimeAndVatRowsShowWhatTheirTablesHold() {
        CalcHistoryTable.CalcHistoryRow calc = calcRow("12.5+30", "42.5");
        calc.memo = "Lunch";
        HistoryStore.calcHistory(activity).updateRow(activity, calc);
        timeRow("1h+30m", "5400");
        vatRow();

        menu(1);
        assertEquals(1, adapter().getCount());
        View row = row(0);
        assertEquals("Lunch", text(row, R.id.memo_left_textview));
        assertEquals("12.5+30", text(row, R.id.expression_edittext));
        assertEquals("= 42.5", text(row, R.id.result_textview));

        menu(9);
        // 5400 seconds are shown as 1 hour and 30 minutes.
        assertEquals("= 1h 30m", text(row(0), R.id.result_textview));

        menu(16);
        ArrayList<String> chips = texts(row(0).findViewById(R.id.inputs_layout), new ArrayList<String>());
        assertEquals(Arrays.asList("VAT rate: 10%", "Gross amount: 110", "Net amount: 100", "VAT amount: 10"), chips);
    }

    @Test
    public void tapAndLongPressOpenTheRowMenus() {
        calcRow("12.5+30", "42.5");
        vatRow();
        menu(1);
        row(0).findViewById(R.id.item_touch_view).performClick();
        // A tap on a calculator row offers the insert entries; the VAT row's menu, opened by a
        // long press, offers sending and deleting all instead.
        assertEquals(Arrays.asList("Set memo", "Insert as expression", "Insert as answer", "Copy to clipboard", "Delete"), menuItems());

        menu(16);
        assertTrue(row(0).findViewById(R.id.result_layout).performLongClick());
        assertEquals(Arrays.asList("Set memo", "Send to calculator", "Copy to clipboard", "Send", "Delete", "Delete all history"), menuItems());
    }

    @Test
    public void memoIsStoredShownAndStartsTheShareText() {
        calcRow("12.5+30", "42.5");
        menu(1);
        choose(0, false, "Set memo");
        EditText memo = findEditText(dialog().getWindow().getDecorView());
        // The text is longer than 50 characters; the stored memo is cut to exactly 50.
        memo.setText("Trip to the lake, with a long note that runs past fifty characters");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        String stored = HistoryStore.calcHistory(activity).getRows().get(0).memo;
        assertEquals(50, stored.length());
        // Empties HistoryStore.tables before reading again, so the memo is checked after those
        // held table objects are gone.
        Arrays.fill(HistoryStore.tables, null);
        assertEquals(stored, HistoryStore.calcHistory(activity).getRows().get(0).memo);
        assertEquals(stored, text(row(0), R.id.memo_left_textview));

        choose(0, false, "Copy to clipboard");
        // When a memo is set, the share text starts with it in square brackets on a line of its
        // own.
        assertTrue(clipboard().startsWith("[" + stored + "]\n"));
    }

    @Test
    public void copyAndSendHandOnTheShareText() {
        vatRow();
        menu(16);
        choose(0, false, "Copy to clipboard");
        String text = clipboard();
        assertTrue(text.endsWith("\nVAT rate: 10%, Gross amount: 110, Net amount: 100, VAT amount: 10"));
        // The share text is two lines, the last one the VAT chips joined by ", ".
        assertEquals(2, text.split("\n").length);

        choose(0, true, "Send");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // Send offers a chooser around a plain-text intent whose text is the same as what was
        // copied.
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteRemovesOneRowAndDeleteAllEveryRowOfTheType() {
        vatRow();
        vatRow();
        calcRow("1+1", "2");
        menu(16);
        assertEquals(2, adapter().getCount());
        // The first row returned is the newest, the one shown at position 0.
        int newest = HistoryStore.vatHistory(activity).getRows().get(0).id;

        choose(0, false, "Delete");
        assertEquals(1, adapter().getCount());
        Arrays.fill(HistoryStore.tables, null);
        // The remaining row is not the newest one, so Delete removed the row that was tapped.
        assertFalse(HistoryStore.vatHistory(activity).getRows().get(0).id == newest);

        choose(0, false, "Delete all history");
        assertEquals(0, adapter().getCount());
        assertEquals(0, HistoryStore.vatHistory(activity).getRows().size());
        // Delete all history empties only the VAT table; the calculator row is kept.
        assertEquals(1, HistoryStore.calcHistory(activity).getRows().size());
    }

    @Test
    public void insertPutsExpressionOrAnswerIntoTheCalculatorOnly() {
        calcRow("12.5+30", "42.5");
        menu(1);
        CalculatorFragment calculator = (CalculatorFragment) activity.currentFragment;
        activity.drawerLayout.openDrawer(activity.secondDrawer);
        idle();
        choose(0, false, "Insert as answer");
        // Inserted text is added onto what the expression already holds, so the expression then
        // adds "12.5+30" after "42.5".
        assertEquals("42.5", calculator.expressionEditText.getText().toString());
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.secondDrawer));
        choose(0, false, "Insert as expression");
        assertEquals("42.512.5+30", calculator.expressionEditText.getText().toString());

        timeRow("1h+30m", "90061");
        // Switches only the panel to time rows; the calculator stays the current screen, so
        // inserts still go into it.
        activity.historyFragment.showMode(9);
        choose(0, false, "Insert as answer");
        // 90061 seconds are 1 day (86400) + 1 hour (3600) + 1 minute (60) + 1 second, inserted as
        // "1D1h1m1s".
        assertEquals("42.512.5+301D1h1m1s", calculator.expressionEditText.getText().toString());

        // the time page is the current screen now: nothing is inserted anywhere
        menu(9);
        choose(0, false, "Insert as expression");
        assertEquals("42.512.5+301D1h1m1s", calculator.expressionEditText.getText().toString());
    }

    @Test
    public void timeAnswersAreCompactText() {
        // The zero row is stored first, so it is at position 1 and the -3725 row is at position 0.
        timeRow("", "0");
        timeRow("", "-3725");
        menu(1);
        CalculatorFragment calculator = (CalculatorFragment) activity.currentFragment;
        activity.historyFragment.showMode(9);
        choose(0, false, "Insert as answer");
        // -3725 seconds are minus 1 hour (3600), 2 minutes (120) and 5 seconds.
        assertEquals("-1h2m5s", calculator.expressionEditText.getText().toString());
        choose(1, false, "Insert as answer");
        // Inserting the zero-second answer leaves the expression as it was.
        assertEquals("-1h2m5s", calculator.expressionEditText.getText().toString());
    }

    @Test
    public void enumCodesAreStoredByNameAndNullCodesNameTheirCaller() {
        FuelHistoryTable.FuelHistoryRow fuel = new FuelHistoryTable.FuelHistoryRow();
        fuel.calcType = 1;
        fuel.unitType = 3;
        HistoryStore.fuelHistory(activity).insertRow(activity, fuel);
        // Reads the raw columns to show that the codes are stored as enum names, not as numbers.
        Cursor cursor = DatabaseHelper.openDatabase().rawQuery("SELECT calc_type, unit_type FROM FuelHistory", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("FUEL_ECONOMY", cursor.getString(0));
        assertEquals("FUEL_LP100KM", cursor.getString(1));
        cursor.close();
        // The handle is closed before the store reads the table again.
        DatabaseHelper.closeDatabase();
        Arrays.fill(HistoryStore.tables, null);
        FuelHistoryTable.FuelHistoryRow read = HistoryStore.fuelHistory(activity).getRows().get(0);
        // On reading, the stored names turn back into the same numeric codes.
        assertEquals(1, read.calcType);
        assertEquals(3, read.unitType);

        try {
            CalcEnumUtils.throwIfNullParameter(0, "verificationMode");
            throw new AssertionError("no exception");
        } catch (NullPointerException e) {
            // The message names the calling method, here this test method, and the parameter name
            // it was given.
            assertEquals("Parameter specified as non-null is null: method com.bellatia.calc.tip.HistoryPanelTest"
                    + ".enumCodesAreStoredByNameAndNullCodesNameTheirCaller, parameter verificationMode", e.getMessage());
        }
    }
}
