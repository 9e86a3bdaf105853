/*
 * Builds a monthly loan schedule from the input fields and shows it in the adapter's table,
 * reusing CalcResult fields for each month. calculate reads the inputs and refills
 * adapter.payments in place. onClick also totals that list into a LoanHistoryTable row and reloads
 * the host's history panel. onItemSelected and setLoanInputs go the other way: they write a stored
 * row back into the inputs and recalculate without storing again.
 */
package com.bellatia.calc.tip.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.LoanHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.util.ArrayList;

import app.history.CalcResult;
import app.history.LoanTableAdapter;
import base.BaseFragment;
import fragment.HistoryItemListener;
import settings.AppSettings;
import store.HistoryStore;

/**
 * Loan calculator screen: principal, period, annual interest rate, repay type and interest-only
 * period give the monthly repayment schedule, shown in a LoanTableAdapter table. CALCULATE stores
 * each schedule in the loan history.
 */
public class LoanFragment extends BaseFragment implements View.OnClickListener, HistoryItemListener {
    /** Repay types in the order of the repay type spinner (codes 1 to 3 in the loan history). */
    public enum RepayType { LEVEL_PAYMENT, LEVEL_PRINCIPAL, BALLOON }

    public EditText principalEditText;
    public EditText periodEditText;
    public Spinner periodUnitSpinner;
    public EditText rateEditText;
    public Spinner repayTypeSpinner;
    public EditText interestOnlyEditText;
    public Spinner interestOnlyUnitSpinner;
    public ListView tableListView;
    /**
     * The payments list is set once in onCreateView, then cleared and refilled by calculate, so
     * the adapter always reads the current schedule.
     */
    public final LoanTableAdapter adapter = new LoanTableAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        principalEditText = view.findViewById(R.id.loan_principal_edittext);
        periodEditText = view.findViewById(R.id.loan_period_edittext);
        periodUnitSpinner = view.findViewById(R.id.loan_period_unit_spinner);
        rateEditText = view.findViewById(R.id.loan_rate_edittext);
        repayTypeSpinner = view.findViewById(R.id.loan_repay_type_spinner);
        interestOnlyEditText = view.findViewById(R.id.loan_interest_only_edittext);
        interestOnlyUnitSpinner = view.findViewById(R.id.loan_interest_only_unit_spinner);
        tableListView = view.findViewById(R.id.loan_table_listview);
        view.findViewById(R.id.loan_calc_button).setOnClickListener(this);

        adapter.context = getActivity();
        adapter.inflater = inflater;
        adapter.payments = new ArrayList<>();
        tableListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        calculate();
        // Only a non-empty schedule is stored, which also keeps storeHistory from dividing by zero
        // months.
        if (!adapter.payments.isEmpty()) {
            storeHistory();
        }
    }

    /** Stores the shown schedule as the newest loan history row and reloads the history panel. */
    private void storeHistory() {
        double total = 0;
        double interest = 0;
        // In each CalcResult, tipAmount is the month's payment and perPersonAmount its interest,
        // as set in calculate.
        for (CalcResult payment : adapter.payments) {
            total += payment.tipAmount;
            interest += payment.perPersonAmount;
        }
        int months = adapter.payments.size();
        LoanHistoryTable.LoanHistoryRow row = new LoanHistoryTable.LoanHistoryRow();
        // Spinner position 0 to 2 becomes code 1 to 3; setLoanInputs subtracts the 1 again.
        row.repayType = repayTypeSpinner.getSelectedItemPosition() + 1;
        // Stores the parsed value, so an unparsable principal is saved as a formatted 0.
        row.principal = AppSettings.formatDecimal(parse(principalEditText.getText()));
        // The period is saved in months whatever unit was chosen, with the unit kept beside it: 2
        // years is saved as "24" and "y".
        row.period = String.valueOf(months);
        row.periodUnit = periodUnitSpinner.getSelectedItemPosition() == 0 ? "m" : "y";
        row.interestRate = AppSettings.formatDecimal(parse(rateEditText.getText()));
        // Clamped to the loan length the same way calculate does.
        row.interestOnlyPeriod = String.valueOf(Math.min(months(interestOnlyEditText, interestOnlyUnitSpinner), months));
        row.interestOnlyPeriodUnit = interestOnlyUnitSpinner.getSelectedItemPosition() == 0 ? "m" : "y";
        row.monthlyPayment = AppSettings.formatDecimal(total / months);
        row.totalPayment = AppSettings.formatDecimal(total);
        row.monthlyInterest = AppSettings.formatDecimal(interest / months);
        row.totalInterest = AppSettings.formatDecimal(interest);
        HistoryStore.loanHistory(getActivity()).insertRow(getActivity(), row);
        ((MainActivity) getHostActivity()).historyFragment.reload();
    }

    /** "Send to calculator" of the loan history: the row with that id fills the inputs. */
    @Override
    public void onItemSelected(int rowId) {
        // If no row has that id, the inputs stay as they are.
        for (LoanHistoryTable.LoanHistoryRow row : HistoryStore.loanHistory(getActivity()).getRows()) {
            if (row.id == rowId) {
                setLoanInputs(row.principal, row.period, row.periodUnit, row.interestRate, row.repayType,
                        row.interestOnlyPeriod, row.interestOnlyPeriodUnit);
            }
        }
    }

    /**
     * Fills the inputs with a loan history row's values (periods stored in months, unit "m" for
     * months and any other for years; repay type code 1 to 3) and shows the schedule.
     */
    public void setLoanInputs(String principal, String period, String periodUnit, String interestRate,
                              int repayType, String interestOnlyPeriod, String interestOnlyPeriodUnit) {
        principalEditText.setText(principal);
        setPeriod(periodEditText, periodUnitSpinner, period, periodUnit);
        rateEditText.setText(interestRate);
        repayTypeSpinner.setSelection(repayType - 1);
        setPeriod(interestOnlyEditText, interestOnlyUnitSpinner, interestOnlyPeriod, interestOnlyPeriodUnit);
        // Only recalculates; storing happens on the button, so sending a history row to the
        // calculator does not add a copy of it.
        calculate();
    }

    private static void setPeriod(EditText editText, Spinner unitSpinner, String months, String unit) {
        boolean inMonths = "m".equals(unit);
        unitSpinner.setSelection(inMonths ? 0 : 1);
        // Converts back to the shown unit by integer division: "24" with "y" shows 2, "30" with
        // "y" also shows 2, and any unit other than "m" selects years.
        int value = (int) parse(months);
        editText.setText(String.valueOf(inMonths ? value : value / 12));
    }

    /**
     * Any text that does not parse, including empty text, counts as 0; an Editable is accepted
     * through String.valueOf.
     */
    private static double parse(Object text) {
        try {
            return Double.parseDouble(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int months(EditText editText, Spinner unitSpinner) {
        int value = (int) parse(editText.getText());
        // Position 0 is months and any other position is years; a fractional entry is truncated
        // first, so "1.5" years is 12 months.
        return unitSpinner.getSelectedItemPosition() == 0 ? value : value * 12;
    }

    /** Computes the schedule from the inputs and shows it; an empty or invalid input shows none. */
    public void calculate() {
        double principal = parse(principalEditText.getText());
        // Turns the annual percent into a monthly fraction: 12 becomes 0.01.
        double monthlyRate = parse(rateEditText.getText()) / 12 / 100;
        int months = months(periodEditText, periodUnitSpinner);
        // The interest-only period never exceeds the loan, so repayMonths below is never negative.
        int interestOnlyMonths = Math.min(months(interestOnlyEditText, interestOnlyUnitSpinner), months);
        // Spinner positions must follow the enum order.
        RepayType repayType = RepayType.values()[repayTypeSpinner.getSelectedItemPosition()];

        ArrayList<CalcResult> payments = adapter.payments;
        payments.clear();
        // A principal or period of zero or less, or a negative rate, leaves the list empty.
        if (principal > 0 && months > 0 && monthlyRate >= 0) {
            int repayMonths = months - interestOnlyMonths;
            // The level payment is the annuity amount over the months after the interest-only
            // period. With a zero rate it is the principal split evenly, and with no repayment
            // months it is 0. Example: 1000 at 12% for 2 months gives 1000 × 0.01 / (1 − 1.01^−2)
            // ≈ 507.51.
            double level = repayMonths == 0 ? 0 : monthlyRate == 0 ? principal / repayMonths
                    : principal * monthlyRate / (1 - Math.pow(1 + monthlyRate, -repayMonths));
            double balance = principal;
            for (int count = 1; count <= months; count++) {
                double interest = balance * monthlyRate;
                // Interest-only months keep the balance; a balloon loan repays it all in the last
                // month, and every type settles what is left then.
                double repaid = 0;
                // Paying the exact balance in the last month also absorbs rounding drift. In the
                // example, month 1 pays 10 interest and 497.51 principal, leaving 502.49; month 2
                // pays 502.49 plus 5.02 interest.
                if (count == months) {
                    repaid = balance;
                } else if (count > interestOnlyMonths && repayType == RepayType.LEVEL_PAYMENT) {
                    repaid = level - interest;
                } else if (count > interestOnlyMonths && repayType == RepayType.LEVEL_PRINCIPAL) {
                    // repayMonths is at least 1 here, because count is above interestOnlyMonths
                    // yet below months.
                    repaid = principal / repayMonths;
                }
                balance -= repaid;
                CalcResult row = new CalcResult();
                row.count = count;
                // Fields are reused: tipAmount is the payment, totalAmount the principal repaid,
                // perPersonAmount the interest, discountAmount the balance left.
                row.tipAmount = repaid + interest;
                row.totalAmount = repaid;
                row.perPersonAmount = interest;
                row.discountAmount = balance;
                payments.add(row);
            }
        }
        // The row count is set before notifying, so the table shows exactly the new schedule, or
        // no rows.
        adapter.rowCount = payments.size();
        adapter.notifyDataSetChanged();
    }
}
