/*
 * Robolectric tests that drive MainActivity's unit converter from the outside. The setup opens the
 * screen once per test. The page helper turns the pager to a type, picks the source unit in the
 * spinner, types the input and then idles the main looper. The row helpers then build each row
 * from the page's list adapter and read its text views. The tests check converted values, the
 * highlighting of the source row, the row menus and what they copy to the clipboard, and how
 * numbers are formatted as their size changes.
 */
package com.bellatia.calc.tip;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.view.UnitPageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.history.WeightedValue;
import fragment.UnitConverterFragment;
import unit.UnitType;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {
    private MainActivity activity;
    private UnitConverterFragment fragment;

    @Before
    public void openUnitConverter() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu entry 10 is what makes currentFragment the unit converter; if that mapping changes,
        // the cast on the next line throws ClassCastException.
        activity.onMenuClick(10);
        fragment = (UnitConverterFragment) activity.currentFragment;
    }

    /** Turns to the type's page, picks the unit in its spinner and types the input. */
    private UnitPageView page(UnitType type, int unit, String input) {
        // The page index is the enum ordinal, so UnitType must keep the adapter's page order
        // (oneValueInEveryUnit checks 14 pages, Length first and Fuel last); false skips the
        // smooth-scroll animation.
        fragment.pager.setCurrentItem(type.ordinal(), false);
        UnitPageView page = (UnitPageView) fragment.adapter.pages.get(type.ordinal());
        page.unitSpinner.setSelection(unit);
        page.inputText.setText(input);
        // Running what the spinner selection and text change posted to the main looper makes the
        // converted values current before any row is read.
        shadowOf(getMainLooper()).idle();
        return page;
    }

    private View row(UnitPageView page, int position) {
        ListView list = page.findViewById(R.id.unit_listview);
        // Passing a null convertView inflates a fresh row on every call, so rows can be read
        // without measuring or laying out the ListView.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String[] values(UnitType type, int unit, String input) {
        UnitPageView page = page(type, unit, input);
        String[] values = new String[page.listAdapter.getCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = text(row(page, i), R.id.value_textview);
        }
        return values;
    }

    private AlertDialog tapRow(UnitPageView page, int position, boolean longPress) {
        View row = row(page, position);
        if (longPress) {
            row.performLongClick();
        } else {
            row.performClick();
        }
        // This is the last dialog Robolectric saw shown; the cast assumes both a tap and a long
        // press open an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // This is only valid after something was copied, since getPrimaryClip returns null on an
        // empty clipboard.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void oneValueInEveryUnit() {
        assertEquals(14, fragment.adapter.getCount());
        assertEquals("Length", fragment.adapter.getPageTitle(0));
        assertEquals("Fuel", fragment.adapter.getPageTitle(13));
        UnitPageView length = page(UnitType.LENGTH, 2, "1");
        // Meter is unit 2, so with input 1 rows 0 to 2 read mm, cm and m. Values of 1000 and up
        // get grouping commas, and long fractions stop at seven digits, as in 39.3700787.
        String[] expected = {"1,000", "100", "1", "0.001", "39.3700787", "3.2808399"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(row(length, i), R.id.value_textview));
        }
        View meter = row(length, 2);
        assertEquals("Meter", text(meter, R.id.unit_textview));
        assertEquals("(m)", text(meter, R.id.unit_desc_textview));
        // Only the row of the spinner's unit is drawn in highlight_yellow; the other rows stay
        // white.
        int yellow = ContextCompat.getColor(activity, R.color.highlight_yellow);
        assertEquals(yellow, ((TextView) meter.findViewById(R.id.value_textview)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.white),
                ((TextView) row(length, 1).findViewById(R.id.value_textview)).getCurrentTextColor());

        // Unit 0 with input 100 gives 100 × 9/5 + 32 = 212 in row 1 and 100 + 273.15 = 373.15 in
        // row 2.
        String[] celsius = values(UnitType.TEMP, 0, "100");
        assertEquals("212", celsius[1]);
        assertEquals("373.15", celsius[2]);
        assertEquals("32", values(UnitType.TEMP, 0, "0")[1]);
        // Row 3 is the selected angle unit itself; 12.5 is shown as degrees, minutes and seconds,
        // since 0.5 × 60 = 30 minutes.
        assertEquals("12\u02da 30' 0\"", values(UnitType.ANGLE, 3, "12.5")[3]);
    }

    @Test
    public void rowMenuSetsStandardUnitAndCopies() {
        UnitPageView length = page(UnitType.LENGTH, 2, "1");
        AlertDialog menu = tapRow(length, 1, false);
        // In the tap menu, item 0 makes the tapped row the source unit, and item 1 copies that
        // row's value with its unit name and symbol.
        assertEquals("Set Centimeter (cm) as standard unit", menu.getListView().getAdapter().getItem(0).toString());
        menu.getListView().performItemClick(null, 1, 1);
        assertEquals("100 Centimeter (cm)", clipboard());

        // Item 2 of the long-press menu copies every row, one per line.
        tapRow(length, 1, true).getListView().performItemClick(null, 2, 2);
        assertTrue(clipboard().startsWith("1,000 Millimeter (mm)\n100 Centimeter (cm)\n1 Meter (m)\n"));
        // The trailing newline adds no element, because split drops trailing empty strings, so 9
        // is the number of length units.
        assertEquals(9, clipboard().split("\n").length);

        tapRow(length, 1, false).getListView().performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        // After the cm row becomes standard, the spinner and the highlighted row both move to
        // position 1, the input 1 now means 1 cm, and the meter row shows 0.01.
        assertEquals(1, length.unitSpinner.getSelectedItemPosition());
        assertEquals(1, length.listAdapter.selectedPosition);
        assertEquals("0.01", text(row(length, 2), R.id.value_textview));
    }

    @Test
    public void everyTypeConvertsEachOfItsUnits() {
        for (UnitType type : UnitType.values()) {
            UnitPageView page = page(type, 0, "1");
            // The unit count comes from the string array resource the adapter names, so the list
            // and the spinner must each hold one entry per string; the type name labels a failure.
            int units = activity.getResources().getStringArray(page.listAdapter.getUnitArrayResId()).length;
            assertEquals(type.name(), units, page.listAdapter.getCount());
            assertEquals(type.name(), units, page.unitSpinner.getCount());
        }
    }

    @Test
    public void temperatureFuelAndAngleAreNotPlainFactors() {
        String[] fahrenheit = values(UnitType.TEMP, 1, "212");
        assertEquals("100", fahrenheit[0]);
        // Row 3 of 212 is 212 + 459.67 = 671.67, an offset rather than a factor, and unit 2 with
        // input 0 gives 0 − 273.15 in row 0.
        assertEquals("671.67", fahrenheit[3]);
        assertEquals("-273.15", values(UnitType.TEMP, 2, "0")[0]);

        String[] kmPerLiter = values(UnitType.FUEL, 0, "10");
        // Row 1 fits 100 divided by the input: 100 / 10 = 10 here, and 100 / 25 = 4 going back
        // from unit 1. An input of 0 shows ∞ rather than failing.
        assertEquals("10", kmPerLiter[1]);
        assertEquals("23.5214583", kmPerLiter[2]);
        assertEquals("28.2480936", kmPerLiter[3]);
        assertEquals("\u221e", values(UnitType.FUEL, 0, "0")[1]);
        assertEquals("4", values(UnitType.FUEL, 1, "25")[0]);

        // A negative angle carries its sign on both the degrees and the minutes.
        assertEquals("-12\u02da -30' 0\"", values(UnitType.ANGLE, 3, "-12.5")[3]);
        // Unit 1 with input 1 gives 180 / π ≈ 57.2957795 in row 0.
        assertEquals("57.2957795", values(UnitType.ANGLE, 1, "1")[0]);
    }

    @Test
    public void numberFormatsFollowTheValueSize() {
        UnitPageView data = page(UnitType.DATA, 6, "1");
        assertEquals("NaN", data.listAdapter.formatValue(new WeightedValue(Double.NaN, 0)));
        // Negative infinity is shown as the same unsigned ∞ as positive infinity.
        assertEquals("\u221e", data.listAdapter.formatValue(new WeightedValue(Double.NEGATIVE_INFINITY, 0)));
        // From 1E10 on, the code's own "#.0000E+0" pattern (ICU: four significant digits).
        String[] petabyte = values(UnitType.DATA, 6, "1");
        // Row 4 is 1024² and row 0 is 8 × 1024⁵ ≈ 9.007E15, which is past the 1E10 threshold.
        assertEquals("9.007E+15", petabyte[0]);
        assertEquals("1,048,576", petabyte[4]);
        assertEquals("1,024", values(UnitType.DATA, 2, "1")[1]);
        assertEquals("123,456,789", values(UnitType.LENGTH, 2, "123456789")[2]);
        // With five integer digits only four fraction digits are kept, fewer than the seven shown
        // for smaller values.
        assertEquals("12,345.6789", values(UnitType.LENGTH, 2, "12345.67891")[2]);
        // A fraction starting with five zeros is shown in scientific form (the JVM's java.text drops the
        // leading digit of "#.0####E0", a device shows 9.3132E-10); with ten zeros it shows as 0.
        assertEquals(".931323E-9", values(UnitType.DATA, 1, "1")[4]);
        assertEquals("0", values(UnitType.DATA, 0, "1")[6]);
        // 0.1 in unit 0 becomes 0.0001 in row 2, still in plain form because it has only three
        // leading fraction zeros.
        assertEquals("0.0001", values(UnitType.LENGTH, 0, "0.1")[2]);
    }
}
