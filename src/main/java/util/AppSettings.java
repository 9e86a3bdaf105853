package util;

import android.content.Context;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.SalaryHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.text.NumberFormat;
import java.util.HashMap;

/**
 * Number parsing and formatting of the history lists, and the settings they read.
 */
public final class AppSettings {
    /** The decimal places setting of amounts. */
    public static int decimalDigits = 2;
    /** The VAT units setting: VAT in whole units with the unit and rounding options. */
    public static boolean vatUnits;

    public static int getDecimalDigits() {
        return decimalDigits;
    }

    public static boolean usesVatUnits() {
        return vatUnits;
    }

    /** The number in text; null, empty or unparsable text gives 0. */
    public static double parseDouble(String text) {
        return toDouble(text, 0.0);
    }

    /** The number in text; null, empty or unparsable text gives def. */
    public static double toDouble(String text, double def) {
        if (text == null || text.trim().length() == 0) {
            return def;
        }
        try {
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String format(double value, int minDecimals, int maxDecimals, boolean grouping) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(grouping);
        format.setMinimumFractionDigits(minDecimals);
        format.setMaximumFractionDigits(maxDecimals);
        return format.format(value);
    }

    /** Money with grouping: fixed decimals when fixed ("110.00"), else trailing zeros dropped ("110"). */
    public static String formatMoney(double value, int decimals, boolean fixed) {
        return format(value, fixed ? decimals : 0, decimals, true);
    }

    public static String formatMoneyText(String text, int decimals, boolean fixed) {
        return formatMoney(parseDouble(text), decimals, fixed);
    }

    /** Fixed places with grouping: (175, 2) gives "175.00". */
    public static String formatDecimal(double value, int places) {
        return format(value, places, places, true);
    }

    /** A plain number without trailing zeros: 15 gives "15", 1.5 gives "1.5". */
    public static String formatNumber(double value) {
        return format(value, 0, 10, true);
    }

    public static String formatQuantity(double value) {
        return formatNumber(value);
    }

    /** Rounded to fixed places: 12.5 gives "12.50"; grouping adds group separators. */
    public static String formatRounded(double value, int places, boolean grouping) {
        return format(value, places, places, grouping);
    }

    /** A whole amount with grouping: 10000 gives "10,000". */
    public static String formatAmount(double value) {
        return format(value, 0, 0, true);
    }

    /** Stored text with grouping, keeping its decimals: "1234.5" gives "1,234.5". */
    public static String formatAmountText(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        return formatNumber(parseDouble(text));
    }

    /**
     * A duration from seconds, from the largest unit down ('Y' years of 365 days, 'D' days, 'h', 'm'):
     * 5400 gives "1h 30m", 0 gives "0s".
     */
    public static String formatDuration(Context context, double seconds, char largestUnit) {
        long rest = Math.round(Math.abs(seconds));
        String units = "YDhms";
        long[] sizes = {365L * 86400, 86400, 3600, 60, 1};
        StringBuilder text = new StringBuilder();
        for (int i = Math.max(0, units.indexOf(largestUnit)); i < sizes.length; i++) {
            long count = rest / sizes[i];
            rest %= sizes[i];
            if (count > 0) {
                text.append(text.length() > 0 ? " " : "").append(count).append(units.charAt(i));
            }
        }
        if (text.length() == 0) {
            return "0s";
        }
        return seconds < 0 ? "-" + text : text.toString();
    }

    /** Korean payroll deductions and net pay; the next issue fills it. */
    public static HashMap<String, Double> calcSalary(int salaryType, double salary, int family, int childrenUnder20, double nonTaxable) {
        throw new UnsupportedOperationException("calcSalary");
    }

    /** The share text of a salary row: its inputs and the eleven results, as the list shows them. */
    public static String describeSalary(MainActivity activity, SalaryHistoryTable.SalaryHistoryRow row, HashMap<String, Double> map) {
        StringBuilder text = new StringBuilder();
        text.append(activity.getResources().getStringArray(R.array.salary_type_array)[row.salaryType - 1])
                .append(": ").append(formatAmountText(row.salary)).append('\n');
        text.append(activity.getString(R.string.salary_dependent_family_no)).append(": ").append(formatDecimal(parseDouble(row.familyCount), 0)).append('\n');
        text.append(activity.getString(R.string.salary_under_20_children_no)).append(": ").append(formatDecimal(parseDouble(row.childrenCount), 0)).append('\n');
        text.append(activity.getString(R.string.salary_non_taxable_amount)).append(": ").append(formatAmountText(row.nonTaxable)).append("\n\n");
        int[] titles = {R.string.salary_type_annual, R.string.salary_type_monthly, R.string.salary_national_pension,
                R.string.salary_health_insurance, R.string.salary_long_care_insurance, R.string.salary_employment_insurance,
                R.string.salary_earned_income_tax, R.string.salary_local_income_tax, R.string.salary_deduction_sum,
                R.string.salary_exp_annual_income, R.string.salary_exp_monthly_income};
        String[] keys = {"incomeY", "incomeM", "nationalPensionM", "healthInsuranceM", "longCareInsuranceM",
                "employmentInsuranceM", "settledTaxAmountM", "localIncomeTaxM", "deductionSum", "netIncomeY", "netIncomeM"};
        for (int i = 0; i < keys.length; i++) {
            text.append(activity.getString(titles[i])).append(": ").append(formatAmount(map.get(keys[i]))).append('\n');
        }
        return text.toString();
    }

    /**
     * Splits text at the first occurrence of the literal separator; always two parts, the second ""
     * when the separator is absent ("100" -> {"100", ""}).
     */
    public static String[] splitString(String text, String separator) {
        int at = text.indexOf(separator);
        if (at < 0) {
            return new String[]{text, ""};
        }
        return new String[]{text.substring(0, at), text.substring(at + separator.length())};
    }
}
