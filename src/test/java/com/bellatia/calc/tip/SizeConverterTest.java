/*
 * Checks the size chart screen opened from MainActivity. page() brings a ViewPager page into
 * being, cell() reads a grid cell by line and column, and stored() reads the SizeHistory table
 * straight from the database. A tap on a data cell stores it as the selection for its gender and
 * chart. A tap on a column key shows a tooltip that goes away after a delay. A long press opens a
 * memo menu, whose dialogs memoMenu() and answer() work through. Gender is switched with the radio
 * buttons, and the page list and remembered selection must follow.
 */
package com.bellatia.calc.tip;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.view.SizePageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import fragment.SizeConverterFragment;
import history.DatabaseHelper;
import model.GenderType;
import model.SizeEntry;

@RunWith(RobolectricTestRunner.class)
public class SizeConverterTest {
    private MainActivity activity;
    private SizeConverterFragment fragment;

    @Before
    public void openSizeConverter() {
        AppState.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onMenuClick(14);
        // The cast holds only if this menu click shows SizeConverterFragment at once, without
        // idling.
        fragment = (SizeConverterFragment) activity.currentFragment;
    }

    private SizePageView page(int position) {
        // Switching without a smooth scroll and then idling the looper makes the pager create the
        // page, so adapter.pages holds it.
        fragment.pager.setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        return (SizePageView) fragment.adapter.pages.get(position);
    }

    /** Grid line 0 holds the column keys; line r + 1 is chart row r, column k is key k. */
    private TextView cell(SizePageView page, int line, int column) {
        return (TextView) ((TableRow) page.table.getChildAt(line)).getChildAt(column);
    }

    private int background(TextView cell) {
        // Cells have plain colour backgrounds; the cast fails for any other drawable.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    private String tooltip(SizePageView page) {
        PopupWindow tooltip = page.adapter.tooltip;
        // Fails here when no tooltip is showing, before its text is read.
        assertTrue(tooltip.isShowing());
        return ((TextView) tooltip.getContentView().findViewById(android.R.id.text1)).getText().toString();
    }

    /** The stored rows of one kind as "gender entry row column memo". */
    private ArrayList<String> stored(String displayType) {
        ArrayList<String> rows = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("SELECT gender_type, entry, row_index, column_name, memo"
                + " FROM SizeHistory WHERE display_type=?", new String[]{displayType});
        while (cursor.moveToNext()) {
            // A missing memo is null, and string concatenation prints it as "null", as in the
            // selection rows.
            rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getInt(2) + " " + cursor.getString(3) + " " + cursor.getString(4));
        }
        cursor.close();
        return rows;
    }

    /** Long-presses a cell and chooses an item of the memo menu that pops up. */
    private Dialog memoMenu(SizePageView page, int line, int column, String item) {
        cell(page, line, column).performLongClick();
        // The menu from the long press is the newest window, so the last of WindowManagerGlobal's
        // window views is searched for its list.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().equals(item)) {
                // Clicking the item and idling the looper lets the chosen action show its dialog,
                // which is then taken from ShadowDialog.
                menu.performItemClick(null, i, i);
                shadowOf(getMainLooper()).idle();
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError(item + " not in the memo menu");
    }

    private ListView findList(View view) {
        return (ListView) find(view, ListView.class);
    }

    /**
     * Depth first, returning the first view of the type, or null when there is none; the
     * instanceof test in the loop keeps leaf views from being cast.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private EditText input(Dialog dialog) {
        return (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
    }

    private void answer(Dialog dialog, String text) {
        // Null leaves the input alone, for the delete dialog, which is confirmed without typing.
        if (text != null) {
            input(dialog).setText(text);
        }
        // button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void chartsByGenderWithRememberedSelectionAndRegionTooltip() {
        // The men's charts are six pages, from Suits to Rings.
        assertEquals(6, fragment.adapter.getCount());
        assertEquals("Suits", fragment.adapter.getPageTitle(0));
        assertEquals("Rings", fragment.adapter.getPageTitle(5));
        SizePageView suits = page(0);
        assertEquals("UK/AU", cell(suits, 0, 2).getText().toString());
        assertEquals("36", cell(suits, 2, 2).getText().toString());

        cell(suits, 2, 2).performClick();
        cell(suits, 3, 1).performClick();
        assertEquals(ContextCompat.getColor(activity, R.color.size_cell_selected), background(cell(suits, 3, 1)));
        assertEquals(ContextCompat.getColor(activity, R.color.size_cell_bg), background(cell(suits, 2, 2)));
        assertEquals("[MEN TOP 2 US/CA null]", stored("SELECTION").toString());
        // A new page for the same gender and entry reads the stored selection back.
        SizePageView rebuilt = new SizePageView(activity, GenderType.MEN, SizeEntry.TOP);
        assertEquals(2, rebuilt.adapter.selectedRow);
        assertEquals(1, rebuilt.adapter.selectedColumn);

        cell(suits, 0, 1).performClick();
        assertEquals("United States, Canada", tooltip(suits));
        // After 1.5 s the tooltip is dismissed and the field is cleared.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(suits.adapter.tooltip);

        activity.findViewById(R.id.size_women_radiobutton).performClick();
        assertEquals(5, fragment.pager.getAdapter().getCount());
        assertEquals("Dresses", fragment.pager.getAdapter().getPageTitle(0));
        assertEquals("Rings", fragment.pager.getAdapter().getPageTitle(4));
        SizePageView dresses = page(0);
        assertEquals(GenderType.WOMEN, dresses.adapter.gender);
        // Each gender keeps its own selection: women have none, shown as -1, and men get row 2
        // back.
        assertEquals(-1, dresses.adapter.selectedRow);
        activity.findViewById(R.id.size_men_radiobutton).performClick();
        assertEquals("Rings", fragment.pager.getAdapter().getPageTitle(5));
        assertEquals(2, page(0).adapter.selectedRow);
    }

    @Test
    public void cellMemosAreInsertedShownEditedAndDeleted() {
        SizePageView hats = page(4);
        assertEquals("UK", cell(hats, 0, 2).getText().toString());
        answer(memoMenu(hats, 2, 2, "Insert memo"), "my cap");
        assertEquals("[MEN HAT 1 UK my cap]", stored("MEMO").toString());
        assertEquals(ContextCompat.getColor(activity, R.color.size_cell_memo), background(cell(hats, 2, 2)));
        cell(hats, 2, 2).performClick();
        assertEquals("my cap", tooltip(hats));
        // The tooltip covers the tapped cell on screen, not the top of the window.
        int[] cellInWindow = new int[2];
        cell(hats, 2, 2).getLocationInWindow(cellInWindow);
        assertTrue(cellInWindow[1] > 0);
        // The tooltip window's y offset equals the cell's y within the window.
        assertEquals(cellInWindow[1], ((WindowManager.LayoutParams) hats.adapter.tooltip.getContentView().getRootView().getLayoutParams()).y);

        Dialog edit = memoMenu(hats, 2, 2, "Edit memo");
        EditText input = input(edit);
        assertEquals("my cap", input.getText().toString());
        input.setText("a cap with a name far longer than the fifty characters a memo may hold");
        // The input holds at most 50 characters, however much is typed.
        assertEquals(50, input.getText().length());
        answer(edit, "blue cap");
        assertEquals("[MEN HAT 1 UK blue cap]", stored("MEMO").toString());

        answer(memoMenu(hats, 2, 2, "Delete memo"), null);
        // Deleting removes the memo row, and after the delay the tooltip is gone.
        assertEquals("[]", stored("MEMO").toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Without a memo, a tap on a data cell shows no tooltip but still stores the selection.
        cell(hats, 2, 2).performClick();
        assertNull(hats.adapter.tooltip);
        assertEquals("[MEN HAT 1 UK null]", stored("SELECTION").toString());
        // Hat sizes are one chart for every gender: the selection comes back for women too.
        activity.findViewById(R.id.size_women_radiobutton).performClick();
        // The women's list runs one page shorter, so the hat chart is page 3 here and page 4 for
        // men.
        assertEquals(1, page(3).adapter.selectedRow);
    }
}
