/*
 * Robolectric tests for the history pages of calculators that have no input screen, and for the
 * loan history panel. Rows are inserted through HistoryStore.forMode, and a menu code is tapped to
 * show that mode's BaseHistoryFragment as the page. Rendered rows are then flattened into their
 * visible texts: chips from inputs_layout, and label and value pairs from result_layout. The row
 * menu is driven through the latest AlertDialog. The salary formula is also checked directly
 * through AppSettings.calcSalary. Tests that switch the default locale rely on the @After hook.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import com.bellatia.calc.tip.AppState;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.DiscountHistoryTable;
import com.bellatia.calc.tip.db.FuelHistoryTable;
import com.bellatia.calc.tip.db.HealthHistoryTable;
import com.bellatia.calc.tip.db.HistoryTable;
import com.bellatia.calc.tip.db.InterestHistoryTable;
import com.bellatia.calc.tip.db.LoanHistoryTable;
import com.bellatia.calc.tip.db.PercentHistoryTable;
import com.bellatia.calc.tip.db.SalaryHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.fragment.LoanFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import fragment.BaseHistoryFragment;
import store.HistoryStore;
import settings.AppSettings;

/**
 * The history of the calculators without a screen of their own (and of the loan screen): rows put
 * in their tables, shown as the page that the home menu opens, and their row menu.
 */
@RunWith(RobolectricTestRunner.class)
public class NoScreenHistoryTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Reset comes first so rows left by other tests do not show up in counts; idling then lets
        // the first fragment transactions finish.
        AppState.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void restoreLocale() {
        // The hook sets US instead of restoring a saved value, so the tests assume US as their
        // starting locale.
        Locale.setDefault(Locale.US);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <R extends HistoryTable.Row> R put(int mode, R row) {
        HistoryStore.forMode(activity, mode).insertRow(activity, row);
        return row;
    }

    /** A home-menu tap; the page it shows. */
    private BaseHistoryFragment page(int code) {
        // Showing the page goes through a pending fragment transaction, so currentFragment is read
        // only after idling.
        activity.onMenuClick(code);
        idle();
        return (BaseHistoryFragment) activity.currentFragment;
    }

    private static View row(BaseHistoryFragment page, int position) {
        return page.adapter.getView(position, null, page.listView);
    }

    private static List<String> texts(View view, List<String> out) {
        // Only visible views count, and a hidden group drops its whole subtree; this is how hidden
        // labels stay out of the lists.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> chips(View row) {
        return texts(row.findViewById(R.id.inputs_layout), new ArrayList<String>());
    }

    private static List<String> results(View row) {
        return texts(row.findViewById(R.id.result_layout), new ArrayList<String>());
    }

    private static List<String> values(View row) {
        List<String> all = results(row);
        List<String> values = new ArrayList<>();
        // result_layout holds label then value in turn, so the odd indices are the values:
        // [Original price, 50.00, Discount 20%, 10.00] gives [50.00, 10.00].
        for (int i = 1; i < all.size(); i += 2) {
            values.add(all.get(i));
        }
        return values;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the row, then the menu entry; returns the menu's entries. */
    private static List<String> choose(BaseHistoryFragment page, int position, String entry) {
        row(page, position).findViewById(R.id.item_touch_view).performClick();
        ListView list = dialog().getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        // An entry missing from the menu gives index −1 and getView fails, so callers pass only
        // entries the menu shows.
        int index = items.indexOf(entry);
        // Clicking through the list with the entry's own view runs the dialog's listener as a tap
        // would.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
        return items;
    }

    private static DiscountHistoryTable.DiscountHistoryRow discount(int calcType, String principal, String discount, String amount, String finalAmount) {
        DiscountHistoryTable.DiscountHistoryRow row = new DiscountHistoryTable.DiscountHistoryRow();
        row.calcType = calcType;
        row.principal = principal;
        row.taxRate = "0";
        row.discount = discount;
        row.discountUnit = "p";
        row.extraDiscount1 = row.extraDiscount2 = row.extraDiscount3 = "0";
        row.discountAmount = amount;
        row.finalAmount = finalAmount;
        return row;
    }

    private static FuelHistoryTable.FuelHistoryRow fuel(int calcType, int unitType, String amount, String distance) {
        FuelHistoryTable.FuelHistoryRow row = new FuelHistoryTable.FuelHistoryRow();
        row.calcType = calcType;
        row.unitType = unitType;
        row.fuelAmount = amount;
        row.distance = distance;
        return row;
    }

    @Test
    public void menuCodesOfTheNoScreenCalculatorsOpenTheirHistoryAsThePage() {
        // Each menu code pairs with the history mode at the same index; code 3 opens mode 1, the
        // discount history, and code 17 opens mode 2, fuel.
        int[] codes = {3, 4, 5, 9, 11, 15, 16, 17};
        int[] modes = {1, 6, 4, 9, 7, 3, 12, 2};
        for (int i = 0; i < codes.length; i++) {
            BaseHistoryFragment page = page(codes[i]);
            assertEquals(modes[i], page.mode);
            // The page's view must be the first child of fragment_container, and the activity's
            // historyFragment must show the same mode.
            assertSame(page.getView(), ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0));
            assertEquals(modes[i], activity.historyFragment.mode);
        }
    }

    @Test
    public void discountRowsShowNewestFirstWithTaxAndTheRateType() {
        // Rows are inserted oldest first and the page lists them newest first, so the 50 row is at
        // position 0.
        DiscountHistoryTable.DiscountHistoryRow a = put(1, discount(1, "100", "10", "10", "90"));
        put(1, discount(1, "50", "20", "10", "40"));
        BaseHistoryFragment page = page(3);
        assertEquals(2, page.adapter.getCount());
        assertEquals(Arrays.asList("Original price", "50.00", "Discount 20%", "10.00", "Final price", "40.00",
                "Total discount rate", "20.000%"), results(row(page, 0)));
        assertEquals(Arrays.asList("100.00", "10.00", "90.00", "10.000%"), values(row(page, 1)));

        // With 10% tax the price becomes 110, so the same 10 off is 10 / 110 = 9.091% overall.
        a.taxRate = "10";
        HistoryStore.discountHistory(activity).updateRow(activity, a);
        // reload() re-reads the table so the updated row is shown.
        page.reload();
        assertTrue(chips(row(page, 1)).contains("Tax rate: 10.000%"));
        assertEquals(Arrays.asList("Price with tax (incl. 10% tax)", "110.00"), results(row(page, 1)).subList(0, 2));
        assertEquals("9.091%", values(row(page, 1)).get(3));

        // Calc type 2 starts from an amount off; its result is the rate, 25 / 100 = 25.000%.
        put(1, discount(2, "100", "0.25", "25", "75"));
        page.reload();
        assertEquals(Arrays.asList("Discount rate", "Original price: 100", "Discount amount: 25", "Final price: 75"), chips(row(page, 0)));
        assertEquals(Arrays.asList("Discount rate", "25.000%"), results(row(page, 0)));
    }

    @Test
    public void fuelRowsShowTheirUnits() {
        put(2, fuel(1, 1, "40", "500"));
        put(2, fuel(1, 3, "40", "500"));
        FuelHistoryTable.FuelHistoryRow used = fuel(2, 3, null, "500");
        used.economy = "8";
        used.fuelPrice = "1.5";
        put(2, used);
        // Newest first: row 0 is 8 ℓ/100km over 500 km = 40 ℓ, costing 40 × 1.5 = 60. Rows 1 and 2
        // are the same 40 ℓ over 500 km, shown as 8.00 ℓ/100km for unit type 3 and 12.50 km/ℓ for
        // unit type 1.
        BaseHistoryFragment page = page(17);
        assertEquals(Arrays.asList("Fuel amount", "40.00ℓ", "Fuel cost", "60"), results(row(page, 0)));
        assertEquals(Arrays.asList("Fuel economy", "8.00ℓ/100km"), results(row(page, 1)));
        assertEquals(Arrays.asList("Calculation type: Fuel economy", "Fuel amount: 40ℓ", "Distance: 500km"), chips(row(page, 2)));
        assertEquals(Arrays.asList("Fuel economy", "12.50km/ℓ"), results(row(page, 2)));
    }

    @Test
    public void healthRowsShowMetricOrImperialUnits() {
        HealthHistoryTable.HealthHistoryRow row = new HealthHistoryTable.HealthHistoryRow();
        row.age = "30";
        row.gender = "M";
        row.height = "175";
        row.heightUnit = "CM";
        row.weight = "70";
        row.weightUnit = "KG";
        row.waist = row.neck = "0";
        put(3, row);
        BaseHistoryFragment page = page(15);
        assertEquals(Arrays.asList("Age: 30", "Male", "Height: 175.00 cm", "Weight: 70.00 kg"), chips(row(page, 0)));
        // BMI is 70 / 1.75² = 22.86.
        assertEquals(Arrays.asList("My BMI", "22.86"), results(row(page, 0)));

        row.heightUnit = "FT";
        row.weightUnit = "LB";
        HistoryStore.healthHistory(activity).updateRow(activity, row);
        // Only the units shown change: 175 cm appears as 5 ft 8.90 in and 70 kg as 154.32 lbs,
        // while the BMI stays 22.86.
        assertEquals(Arrays.asList("Age: 30", "Male", "Height: 5 ft 8.90 in", "Weight: 154.32 lbs"), chips(row(page, 0)));
        assertEquals(Arrays.asList("My BMI", "22.86"), results(row(page, 0)));
    }

    @Test
    public void interestRowsShowTheTaxRateOrItsKoreanCategory() {
        InterestHistoryTable.InterestHistoryRow row = new InterestHistoryTable.InterestHistoryRow();
        row.savingsType = 2;
        row.interestType = 5;
        row.calcType = 1;
        row.interestRate = "3";
        row.period = "24";
        row.periodUnit = "y";
        row.taxRate = "15.4";
        row.totalPrincipal = "1000000";
        row.preTaxInterest = "60900";
        row.tax = "9378.6";
        row.afterTaxInterest = "51521.4";
        row.totalSavings = "1051521.4";
        row.apr = "3";
        put(4, row);
        BaseHistoryFragment page = page(5);
        assertEquals(Arrays.asList("Savings type: Lump-sum deposit", "Yearly compound", "Annual interest rate: 3.000%",
                "Calculation type: From deposit", "Period: 2 years", "Tax rate: 15.400%"), chips(row(page, 0)));
        // The values are the principal, interest before tax, tax of 15.4% × 60,900 = 9,378.60,
        // interest after tax, the total and the annual rate.
        assertEquals(Arrays.asList("1,000,000.00", "60,900.00", "9,378.60", "51,521.40", "1,051,521.40", "3.000%"), values(row(page, 0)));

        // Under the Korean locale the tax chip names a category for 9.5 and 15.4. The rate is
        // changed without updateRow and the chip still follows, so the adapter renders the very
        // row object that was inserted.
        Locale.setDefault(Locale.KOREA);
        row.taxRate = "9.5";
        assertEquals("Tax rate: Tax-favoured (9.5%)", chips(row(page, 0)).get(5));
        row.taxRate = "15.4";
        assertEquals("Tax rate: General (15.4%)", chips(row(page, 0)).get(5));
    }

    @Test
    public void loanRowShowsItsResultsAndGoesToTheLoanScreen() {
        LoanHistoryTable.LoanHistoryRow row = new LoanHistoryTable.LoanHistoryRow();
        row.repayType = 1;
        row.principal = "10000";
        row.period = "12";
        row.periodUnit = "m";
        row.interestRate = "5";
        row.interestOnlyPeriod = "0";
        row.interestOnlyPeriodUnit = "m";
        row.monthlyPayment = "856.07";
        row.totalPayment = "10272.9";
        row.monthlyInterest = "22.74";
        row.totalInterest = "272.9";
        put(5, row);
        // The loan history is the second drawer's historyFragment, not a page, so the drawer is
        // opened after the loan screen is shown.
        activity.onMenuClick(6);
        activity.drawerLayout.openDrawer(activity.secondDrawer);
        idle();
        BaseHistoryFragment panel = activity.historyFragment;
        assertEquals(Arrays.asList("Equal payments", "Loan amount: 10,000", "Loan period: 12 months",
                "Annual interest rate: 5.000%"), chips(row(panel, 0)));
        assertEquals(Arrays.asList("856.07", "10,272.90", "22.74", "272.90"), values(row(panel, 0)));

        // Sending fills the loan inputs, recomputes 12 payments of about 856.07 and closes the
        // drawer.
        choose(panel, 0, "Send to calculator");
        LoanFragment loan = (LoanFragment) activity.currentFragment;
        assertEquals("10000", loan.principalEditText.getText().toString());
        assertEquals("12", loan.periodEditText.getText().toString());
        assertEquals(12, loan.adapter.payments.size());
        assertEquals(856.07, loan.adapter.payments.get(0).tipAmount, 0.005);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.secondDrawer));
    }

    @Test
    public void percentRowStatesItsCalculation() {
        PercentHistoryTable.PercentHistoryRow row = new PercentHistoryTable.PercentHistoryRow();
        row.calcType = 1;
        row.value1 = "20";
        row.value2 = "50";
        put(6, row);
        // 20% of 50 = 10; the empty strings are visible but blank TextViews in the result layout.
        assertEquals(Arrays.asList("20% of 50", "", "= 10", ""), results(row(page(4), 0)));
    }

    @Test
    public void salaryRowShowsTheKoreanPayroll() {
        SalaryHistoryTable.SalaryHistoryRow row = new SalaryHistoryTable.SalaryHistoryRow();
        row.salaryType = 1;
        row.salary = "36000000";
        row.familyCount = "1";
        row.childrenCount = "0";
        row.nonTaxable = "2400000";
        put(7, row);
        // The values are annual pay and monthly 3,000,000, then four insurance deductions. Income
        // tax is (1,537,542 − 735,200) / 12 cut to tens = 66,860, and local tax is a tenth of that
        // cut to tens = 6,680. The deductions total 336,850, leaving 2,663,150 a month and
        // 31,957,800 a year.
        View view = row(page(11), 0);
        assertEquals(Arrays.asList("Annual salary: 36,000,000", "Dependents (incl. yourself): 1명",
                "Children under 20: 0명", "Non-taxable amount: 2,400,000"), chips(view));
        // monthly taxable pay 2,800,000; yearly tax base 33,600,000 - 10,290,000 - 1,500,000
        // - 3,159,720 = 18,650,280; tax 1,537,542 less the earned-income credit 735,200
        assertEquals(Arrays.asList("36,000,000", "3,000,000", "126,000", "99,260", "12,850", "25,200", "66,860",
                "6,680", "336,850", "31,957,800", "2,663,150"), values(view));
    }

    /**
     * The six monthly entries are compared by key with 0.001 tolerance; a missing key fails when
     * its null is unboxed.
     */
    private static void assertSalary(HashMap<String, Double> salary, double... expected) {
        String[] keys = {"nationalPensionM", "healthInsuranceM", "longCareInsuranceM", "employmentInsuranceM",
                "settledTaxAmountM", "localIncomeTaxM"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], expected[i], salary.get(keys[i]), 0.001);
        }
    }

    @Test
    public void salaryBracketsCreditsAndThePensionCap() {
        // lowest bracket (6 %), earned-income credit 55 % of the tax
        assertSalary(AppSettings.calcSalary(2, 1000000, 1, 0, 0), 45000, 35450, 4590, 9000, 6910, 690);
        // pension on 6,170,000 at most; 24 % bracket, credit at its 500,000 floor, two children 350,000
        assertSalary(AppSettings.calcSalary(2, 8000000, 3, 2, 0), 277650, 283600, 36720, 72000, 827370, 82730);
    }

    @Test
    public void rowMenuSetsMemoCopiesSendsToTheHostAndDeletes() {
        put(2, fuel(1, 1, "40", "500"));
        put(2, fuel(1, 3, "40", "500"));
        BaseHistoryFragment page = page(17);
        assertEquals(Arrays.asList("Set memo", "Send to calculator", "Copy to clipboard", "Send", "Delete", "Delete all history"),
                choose(page, 0, "Set memo"));
        // The memo dialog's EditText is found by searching its decor view.
        findEditText(dialog().getWindow().getDecorView()).setText("Trip");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Clearing HistoryStore.tables makes fuelHistory come from the database again, so the memo
        // is shown to be saved; showMode(2) then rebinds the page to those rows.
        Arrays.fill(HistoryStore.tables, null);
        assertEquals("Trip", HistoryStore.fuelHistory(activity).getRows().get(0).memo);
        page.showMode(2);

        choose(page, 0, "Copy to clipboard");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with the memo in brackets and ends with the row's last result
        // followed by the share link.
        assertTrue(text.startsWith("[Trip]\n"));
        assertTrue(text.endsWith("Fuel economy: 8.00ℓ/100km\n\nhttp://app-share.example/link"));

        activity.drawerLayout.openDrawer(activity.secondDrawer);
        idle();
        // For a calculator without a screen, sending keeps the same page and only closes the
        // drawer.
        choose(page, 0, "Send to calculator");
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.secondDrawer));
        assertSame(page, activity.currentFragment);

        // Deleting the newest row leaves the unit type 1 row, shown as 12.50 km/ℓ.
        choose(page, 0, "Delete");
        assertEquals(1, page.adapter.getCount());
        assertEquals("12.50km/ℓ", values(row(page, 0)).get(0));
        // Delete all must empty both the page and the stored table.
        choose(page, 0, "Delete all history");
        assertEquals(0, page.adapter.getCount());
        assertEquals(0, HistoryStore.fuelHistory(activity).getRows().size());
    }

    /**
     * Searches depth first and returns the first EditText, or null when there is none.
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
}
