/*
 * Robolectric tests for the loan screen's repayment table. Each test opens MainActivity, taps menu
 * 6 and keeps the resulting LoanFragment. compute() fills the inputs and taps calculate. row()
 * renders one adapter row and joins its five columns with " | ". Row 0 is the header, so a
 * 12-payment schedule has 13 rows. The cases cover equal principal, equal payment, a balloon,
 * interest-only months, empty input, history storage and sending a stored row back to the inputs.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bellatia.calc.tip.db.LoanHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.fragment.LoanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.history.HistoryListAdapter;
import tools.DialogUtils;
import settings.AppSettings;
import store.HistoryStore;

@RunWith(RobolectricTestRunner.class)
public class LoanScheduleTest {
    private MainActivity activity;
    private LoanFragment loan;

    @Before
    public void openLoanScreen() {
        AppState.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onMenuClick(6);
        // The fragment transaction stays pending until the main looper idles; only then can
        // getFragments() find the LoanFragment.
        ShadowLooper.idleMainLooper();
        // The loop keeps the last LoanFragment found; if none is attached, loan stays null and
        // every test fails inside compute().
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoanFragment) {
                loan = (LoanFragment) fragment;
            }
        }
    }

    /**
     * As the tests use them, periodUnit 0 is months and 1 is years; repayType 0 is equal payment,
     * 1 equal principal and 2 balloon.
     */
    private void compute(String principal, String period, int periodUnit, String rate, int repayType, String interestOnly) {
        loan.principalEditText.setText(principal);
        loan.periodEditText.setText(period);
        loan.periodUnitSpinner.setSelection(periodUnit);
        loan.rateEditText.setText(rate);
        loan.repayTypeSpinner.setSelection(repayType);
        loan.interestOnlyEditText.setText(interestOnly);
        // The tests read the adapter right after the click without idling, so the calculation must
        // happen within the click.
        loan.getView().findViewById(R.id.loan_calc_button).performClick();
    }

    private String row(int position) {
        ListView list = loan.tableListView;
        // A null convertView makes the adapter inflate a new view each time, so the text always
        // reflects the current data.
        ViewGroup view = (ViewGroup) list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        int[] ids = {R.id.no_textview, R.id.payment_textview, R.id.principal_textview, R.id.interest_textview, R.id.balance_textview};
        for (int id : ids) {
            if (text.length() > 0) {
                text.append(" | ");
            }
            text.append(((TextView) view.findViewById(id)).getText());
        }
        return text.toString();
    }

    @Test
    public void levelPrincipalScheduleWithHeaderOnThemeColour() {
        // Equal principal: 1200 over 12 months is 100 a month; the first interest is 1200 × 1% =
        // 12, so the payment is 112 and 1,100 remains; the last interest is 1% of 100 = 1.00.
        compute("1200", "12", 0, "12", 1, "");
        ListAdapter adapter = loan.adapter;
        assertEquals(13, adapter.getCount());
        assertEquals("No. | Payment | Principal | Interest | Balance", row(0));
        View header = adapter.getView(0, null, loan.tableListView);
        // The header background must be the theme colour at 40% alpha.
        assertEquals(DialogUtils.withAlpha(0.4f, AppSettings.getThemeColor(activity)),
                ((ColorDrawable) header.getBackground()).getColor());
        assertEquals("1 | 112.00 | 100.00 | 12.00 | 1,100.00", row(1));
        assertEquals("12 | 101.00 | 100.00 | 1.00 | 0.00", row(12));
    }

    @Test
    public void levelPaymentAndBalloon() {
        // Equal payment at 1% a month: 1200 × 0.01 / (1 − 1.01^−12) ≈ 106.62; the first 12.00 of
        // interest leaves 94.62 of principal.
        compute("1200", "12", 0, "12", 0, "");
        assertEquals("1 | 106.62 | 94.62 | 12.00 | 1,105.38", row(1));
        assertEquals("12 | 106.62 | 105.56 | 1.06 | 0.00", row(12));

        // Balloon over 1 year: eleven interest-only payments of 12.00, then the whole 1,200 plus
        // the last interest, 1,212.00.
        compute("1200", "1", 1, "12", 2, "");
        for (int p = 1; p <= 11; p++) {
            assertEquals(p + " | 12.00 | 0.00 | 12.00 | 1,200.00", row(p));
        }
        assertEquals("12 | 1,212.00 | 1,200.00 | 12.00 | 0.00", row(12));
    }

    @Test
    public void interestOnlyMonthsKeepTheBalance() {
        // Two interest-only months keep 1,200 owed; the remaining 10 months repay 120 each, so
        // month 3 pays 120 + 12 and month 12 pays 120 + 1.20.
        compute("1200", "12", 0, "12", 1, "2");
        assertEquals("1 | 12.00 | 0.00 | 12.00 | 1,200.00", row(1));
        assertEquals("2 | 12.00 | 0.00 | 12.00 | 1,200.00", row(2));
        assertEquals("3 | 132.00 | 120.00 | 12.00 | 1,080.00", row(3));
        assertEquals("12 | 121.20 | 120.00 | 1.20 | 0.00", row(12));
    }

    @Test
    public void emptyInputShowsNoTable() {
        // An empty principal leaves the adapter empty, without even the header row.
        compute("", "12", 0, "12", 0, "");
        assertEquals(0, loan.adapter.getCount());
    }

    @Test
    public void calculateStoresOneHistoryRowThatSendToCalculatorBringsBack() {
        // Only this compute is valid; the empty principal and the zero period that follow must
        // store nothing, so one history row remains.
        compute("12000000", "12", 0, "6", 0, "");
        compute("", "12", 0, "6", 0, "");
        compute("1200", "0", 0, "6", 0, "");
        HistoryListAdapter panel = activity.historyFragment.adapter;
        assertEquals(1, panel.getCount());
        LoanHistoryTable.LoanHistoryRow row = HistoryStore.loanHistory(activity).getRows().get(0);
        assertEquals("12000000 12 m 6 1", row.principal + " " + row.period + " " + row.periodUnit + " " + row.interestRate + " " + row.repayType);
        // 12,000,000 at 0.5% a month over 12 months is 1,032,797.16 a month, and the stored
        // monthlyPayment string parses back to that.
        assertEquals("1,032,797.16", AppSettings.formatCurrency(Double.parseDouble(row.monthlyPayment)));

        panel.getView(0, null, null).findViewById(R.id.item_touch_view).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the row menu is the send-to-calculator entry, as the menu order in the
        // history tests shows.
        menu.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("12000000", loan.principalEditText.getText().toString());
        assertEquals(13, loan.adapter.getCount());
        // Only the first 16 characters, the number and the payment, are compared.
        assertEquals("1 | 1,032,797.16", row(1).substring(0, 16));
        // Sending a row back recomputes the table but must not add a second history row.
        assertEquals(1, panel.getCount());
    }

    @Test
    public void historyRowSentToCalculatorFillsTheInputs() {
        LoanHistoryTable.LoanHistoryRow row = new LoanHistoryTable.LoanHistoryRow();
        row.principal = "1200";
        row.period = "24";
        row.periodUnit = "y";
        row.interestRate = "12";
        row.repayType = 2;
        row.interestOnlyPeriod = "0";
        row.interestOnlyPeriodUnit = "m";
        HistoryStore.loanHistory(activity).insertRow(activity, row);
        // The stored period 24 with unit y comes back as 2 in years, and the table has 24 payments
        // plus the header; the first pays 1200 / 24 = 50 of principal plus 12 of interest.
        loan.onItemSelected(row.id);
        assertEquals("2", loan.periodEditText.getText().toString());
        assertEquals(1, loan.periodUnitSpinner.getSelectedItemPosition());
        assertEquals(25, loan.adapter.getCount());
        assertEquals("1 | 62.00 | 50.00 | 12.00 | 1,150.00", row(1));
    }
}
