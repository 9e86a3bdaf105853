/*
 * Static access to the app's preferences and to shared helpers for numbers, size charts, salaries
 * and currencies. Preferences come from the default SharedPreferences; getDecimalPlaces and the
 * size charts go through PApplication.instance instead of a context passed in. There are two
 * families of number formatting. The formatNumber(double, int, boolean) group always uses US
 * symbols with half-up rounding. The private format method, formatDecimal(double, int, boolean),
 * formatNumber(String) and formatAmountLocalized use the default locale's NumberFormat instead.
 * Size charts and currency rates are cached in static maps, and calcSalary computes a monthly
 * payroll from the rate constants.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.SalaryHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.libjee.utils.PApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import common.ScreenUtils;
import model.GenderType;
import model.SizeEntry;

/**
 * The app's settings, kept in the default shared preferences.
 */
public final class AppSettings {
    public static final String KEY_DECIMAL_PLACES = "setting_decimal_places";
    /**
     * Epoch milliseconds before which the prompt stays hidden; markPromptHandled leaves a stored
     * -1 as it is.
     */
    public static final String KEY_NEW_APP_ADS_NEXT_REQ_TIME = "new_app_ads_next_req_time";
    /** Days until the app prompt is shown again once it was answered. */
    public static final long PROMPT_INTERVAL_MS = 7L * 24 * 60 * 60 * 1000;

    private AppSettings() {
    }

    /**
     * The default preferences file that the settings here read; the favourites helpers open the
     * same file directly.
     */
    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** True once a purchase of "remove ads" was confirmed. */
    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean("is_premium", false);
    }

    public static void setPremium(Context context, boolean premium) {
        // apply saves in the background, and isPremium sees the new value at once.
        prefs(context).edit().putBoolean("is_premium", premium).apply();
    }

    public static Locale getSystemLocale() {
        return Locale.getDefault();
    }

    /** Decimal places of shown amounts (setting, default 2). */
    public static int getDecimalPlaces() {
        // The setting is stored as text, so it is parsed on every call; with nothing stored, "2"
        // gives 2. It works without a context but needs PApplication.instance to be set.
        return Integer.parseInt(prefs(PApplication.instance).getString(KEY_DECIMAL_PLACES, "2"));
    }

    /** The app prompt was answered: ask again after the interval, unless "never" (-1) was chosen. */
    public static void markPromptHandled(Context context) {
        SharedPreferences prefs = prefs(context);
        // Any stored value other than -1, including the default 0 when nothing is stored, becomes
        // now plus 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which is one week; a stored -1 stays,
        // so the prompt stays off.
        if (prefs.getLong(KEY_NEW_APP_ADS_NEXT_REQ_TIME, 0) != -1) {
            prefs.edit().putLong(KEY_NEW_APP_ADS_NEXT_REQ_TIME, System.currentTimeMillis() + PROMPT_INTERVAL_MS).apply();
        }
    }

    /** Whether the tip screen reopens with its last inputs (setting "restore_last_tip", default on). */
    public static boolean shouldRestoreLastTip(Context context) {
        return prefs(context).getBoolean("restore_last_tip", true);
    }

    /** Whether the user confirmed the "saved to history" message (default no, so it shows each time). */
    public static boolean hasConfirmedStore(Context context) {
        return prefs(context).getBoolean("confirmed_store", false);
    }

    /** The app's locale: the first of the configuration's locales. */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /** value rounded half up to exactly decimals places, with grouping when grouping is set. */
    public static String formatNumber(double value, int decimals, boolean grouping) {
        // US symbols make the output use ',' for groups and '.' for decimals whatever the device
        // locale. (1234.5, 2, true) gives "1,234.50", and under HALF_UP (0.125, 2, true) gives
        // "0.13".
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        // With grouping off, the pattern's ',' is ignored, so (1234.5, 2, false) gives "1234.50".
        format.setGroupingUsed(grouping);
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** An amount with the app's decimal places and grouping. */
    public static String formatCurrency(double value) {
        return formatNumber(value, getDecimalPlaces(), true);
    }

    /** The shortest plain number, readable by Double.parseDouble: 110.0 -> "110", 17.5 -> "17.5". */
    public static String formatDecimal(double value) {
        // Keeps at most ten fraction digits, rounded HALF_EVEN as DecimalFormat does by default,
        // and has no grouping because the pattern has no ','. 1/3 gives "0.3333333333".
        return new DecimalFormat("0.##########", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** value with the given decimal places, no grouping. */
    public static String formatNumberDigits(double value, int digits) {
        return formatNumber(value, digits, false);
    }

    /** value with exactly decimals places and grouping, as the history lists show numbers. */
    public static String formatNumber(double value, int decimals) {
        return formatNumber(value, decimals, true);
    }

    /** Size charts read from the size_* arrays, by array name. */
    private static final HashMap<String, ArrayList> sizeTables = new HashMap<>();

    /**
     * The size chart of a gender and entry: one LinkedHashMap (column key -> cell text) per row, all
     * with the key order of the chart's first line. HAT and RING are one chart for every gender.
     */
    public static synchronized ArrayList getSizeTables(GenderType gender, SizeEntry entry) {
        // HAT and RING use an array name with no gender, while the others add one: MEN with BOTTOM
        // gives "size_men_bottom", and any gender with RING gives "size_ring".
        String name = entry == SizeEntry.HAT || entry == SizeEntry.RING
                ? "size_" + entry.name().toLowerCase(Locale.ROOT)
                : "size_" + gender.name().toLowerCase(Locale.ROOT) + "_" + entry.name().toLowerCase(Locale.ROOT);
        // Each array is parsed once and then served from the cache; the method is synchronized
        // because the cache is a plain HashMap shared by all callers.
        ArrayList tables = sizeTables.get(name);
        if (tables == null) {
            Resources res = PApplication.instance.getResources();
            // getIdentifier looks the array up by name at run time and returns 0 when there is no
            // such array, which getStringArray rejects with Resources.NotFoundException.
            String[] lines = res.getStringArray(res.getIdentifier(name, "array", PApplication.instance.getPackageName()));
            // The first line holds the '|'-separated column keys, and split takes a regex, hence
            // the escaped bar: a header "a|b" with a line "1|2" gives one row {a=1, b=2}.
            String[] keys = lines[0].split("\\|");
            tables = new ArrayList();
            for (int i = 1; i < lines.length; i++) {
                String[] cells = lines[i].split("\\|");
                LinkedHashMap<String, String> row = new LinkedHashMap<>();
                // Each data line needs at least as many cells as there are keys, or cells[k] is
                // out of range. split drops trailing empty cells, so "1|" has only one, and extra
                // cells are ignored.
                for (int k = 0; k < keys.length; k++) {
                    row.put(keys[k], cells[k]);
                }
                tables.add(row);
            }
            sizeTables.put(name, tables);
        }
        return tables;
    }

    /** The column key at index in the first row's key order, or null when out of range. */
    public static String getColumnKey(ArrayList tables, int index) {
        int i = 0;
        // Keys come back in the header line's order because each row is a LinkedHashMap filled in
        // that order, so index 1 gives the second header key; tables must hold at least one row.
        for (Object key : ((LinkedHashMap) tables.get(0)).keySet()) {
            if (i++ == index) {
                return (String) key;
            }
        }
        return null;
    }

    /** The app's theme colour (setting "theme_color", default the primary colour). */
    public static int getThemeColor(Context context) {
        return prefs(context).getInt("theme_color", ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /** The calculator background colour (setting "calc_background_color", default white). */
    public static int getCalcBackgroundColor(Context context) {
        return prefs(context).getInt("calc_background_color", 0xFFFFFFFF);
    }

    /** The app's number locale, for the input formatters. */
    public static Locale locale = Locale.getDefault();

    /** Whether the app's own keypad edits numbers (setting "custom_keypad", default off). */
    public static boolean isCustomKeypadEnabled(Context context) {
        return prefs(context).getBoolean("custom_keypad", false);
    }

    /**
     * Both separators come from NumberSettings, which reads them from the default locale's
     * DecimalFormatSymbols when that class loads.
     */
    public static String getDecimalSeparator() {
        return String.valueOf(prefs.NumberSettings.decimalSeparator);
    }

    public static String getGroupingSeparator() {
        return String.valueOf(prefs.NumberSettings.groupingSeparator);
    }

    /** The number in stored text (grouping removed, the app's decimal separator); null, empty or unparsable text gives def. */
    public static double parseDouble(String text, double def) {
        try {
            // Grouping is removed before the decimal separator becomes '.', which matters where
            // '.' groups and ',' is the decimal: "1.234,5" becomes "1234,5" and then "1234.5".
            // Null text throws inside the try, which is why the catch takes any RuntimeException.
            return Double.parseDouble(text.replace(getGroupingSeparator(), "").replace(getDecimalSeparator(), "."));
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static double parseAmount(String text) {
        // Anything unparsable counts as zero, so an empty field reads as 0.
        return parseDouble(text, 0);
    }

    /** An amount with decimals places; grouped when refine is set. */
    public static String formatAmount(double value, int decimals, boolean refine) {
        return formatNumber(value, decimals, refine);
    }

    /** The VAT units setting: VAT in whole units with the unit and rounding options. */
    public static boolean vatUnits;

    /** The decimal places setting of amounts: the same setting as getDecimalPlaces(). */
    public static int getDecimalDigits() {
        return getDecimalPlaces();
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
        // Blank text returns def without trying to parse; because of the trim, "  " counts as
        // blank.
        if (text == null || text.trim().length() == 0) {
            return def;
        }
        try {
            // Only ',' is removed, taken as grouping, and '.' is the decimal point whatever the
            // locale: "1,234.5" gives 1234.5 and "1,5" gives 15.
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String format(double value, int minDecimals, int maxDecimals, boolean grouping) {
        // A new default-locale NumberFormat on every call, with its default HALF_EVEN rounding,
        // unlike the US-symbol formatNumber group.
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(grouping);
        format.setMinimumFractionDigits(minDecimals);
        format.setMaximumFractionDigits(maxDecimals);
        return format.format(value);
    }

    /** Money with grouping: fixed decimals when fixed ("110.00"), else trailing zeros dropped ("110"). */
    public static String formatMoney(double value, int decimals, boolean fixed) {
        // When not fixed, between 0 and decimals fraction digits are shown: (110.5, 2, false)
        // gives "110.5" and (110.5, 2, true) gives "110.50" where '.' is the decimal point.
        return format(value, fixed ? decimals : 0, decimals, true);
    }

    public static String formatMoneyText(String text, int decimals, boolean fixed) {
        // The text is read by parseDouble(String), so it must use '.' as the decimal point;
        // unparsable text formats as 0.
        return formatMoney(parseDouble(text), decimals, fixed);
    }

    /** Fixed places with grouping: (175, 2) gives "175.00". */
    public static String formatDecimal(double value, int places) {
        return format(value, places, places, true);
    }

    /** A plain number without trailing zeros: 15 gives "15", 1.5 gives "1.5". */
    public static String formatNumber(double value) {
        // Up to ten fraction digits, with grouping: 1234.5 gives "1,234.5".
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
        // Rounds to a whole number HALF_EVEN: 2.5 gives "2" and 3.5 gives "4".
        return format(value, 0, 0, true);
    }

    /** Stored text with grouping, keeping its decimals: "1234.5" gives "1,234.5". */
    public static String formatAmountText(String text) {
        // Null or empty text gives "" rather than "0", so an unset field stays blank; other
        // unparsable text gives "0".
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
        // The sign is dropped here and put back at the end. Rounding to whole seconds comes first,
        // so 59.6 s becomes 60 and shows as "1m".
        long rest = Math.round(Math.abs(seconds));
        String units = "YDhms";
        long[] sizes = {365L * 86400, 86400, 3600, 60, 1};
        StringBuilder text = new StringBuilder();
        // Counting starts at the index of the largest unit; an unknown letter gives -1, which max
        // turns into 0, so counting starts at years. With 'h', 90061 s gives "25h 1m 1s", because
        // days are never split off.
        for (int i = Math.max(0, units.indexOf(largestUnit)); i < sizes.length; i++) {
            long count = rest / sizes[i];
            rest %= sizes[i];
            // Units with a count of zero are skipped, so 3601 s gives "1h 1s" with no minutes
            // part.
            if (count > 0) {
                text.append(text.length() > 0 ? " " : "").append(count).append(units.charAt(i));
            }
        }
        // Also reached for inputs that round to zero, so -0.4 gives "0s" with no sign.
        if (text.length() == 0) {
            return "0s";
        }
        return seconds < 0 ? "-" + text : text.toString();
    }

    /** Korean payroll rates of 2024, employee shares. National pension: 4.5 % of the monthly pay, capped. */
    public static final double NATIONAL_PENSION_RATE_2024 = 0.045;
    /** Highest monthly pay the national pension is charged on (July 2024 to June 2025). */
    public static final double NATIONAL_PENSION_MAX_PAY_2024 = 6170000;
    /**
     * Charged on the whole monthly taxable pay, with no ceiling, unlike the pension.
     */
    public static final double HEALTH_INSURANCE_RATE_2024 = 0.03545;
    /** Long-term care insurance, as a share of the health insurance premium. */
    public static final double LONG_CARE_RATE_OF_HEALTH_2024 = 0.1295;
    /**
     * 0.9 % of the monthly taxable pay, also without a ceiling.
     */
    public static final double EMPLOYMENT_INSURANCE_RATE_2024 = 0.009;
    /** Basic personal deduction per family member (yourself included). */
    public static final double PERSONAL_DEDUCTION_2024 = 1500000;
    /** Earned-income deduction: from each lower bound of yearly pay, the deduction there and the rate above it; at most 20,000,000. */
    public static final double[][] EARNED_INCOME_DEDUCTION_2024 = {
            {0, 0, 0.70}, {5000000, 3500000, 0.40}, {15000000, 7500000, 0.15},
            {45000000, 12000000, 0.05}, {100000000, 14750000, 0.02}};
    public static final double EARNED_INCOME_DEDUCTION_MAX_2024 = 20000000;
    /** Progressive income tax: from each lower bound of the tax base, the tax there and the rate above it. */
    public static final double[][] INCOME_TAX_BRACKETS_2024 = {
            {0, 0, 0.06}, {14000000, 840000, 0.15}, {50000000, 6240000, 0.24},
            {88000000, 15360000, 0.35}, {150000000, 37060000, 0.38}, {300000000, 94060000, 0.40},
            {500000000, 174060000, 0.42}, {1000000000, 384060000, 0.45}};
    /** Earned-income tax credit: 55 % of the tax up to 1,300,000, 715,000 plus 30 % above. */
    public static final double EARNED_INCOME_CREDIT_LIMIT_TAX_2024 = 1300000;
    public static final double EARNED_INCOME_CREDIT_RATE_2024 = 0.55;
    public static final double EARNED_INCOME_CREDIT_RATE_ABOVE_2024 = 0.30;
    /** Child tax credit per year: 150,000 for one child, 350,000 for two, 300,000 more for each further child. */
    public static final double[] CHILD_TAX_CREDIT_2024 = {0, 150000, 350000};
    public static final double CHILD_TAX_CREDIT_EXTRA_2024 = 300000;
    /** Local income tax: 10 % of the income tax. */
    public static final double LOCAL_INCOME_TAX_RATE = 0.1;

    /** The value of a piecewise table {lower bound, value there, rate above it}. */
    private static double piecewise(double[][] table, double amount) {
        // Walks down from the last row to the first whose lower bound is below amount, so an
        // amount equal to a bound belongs to the row beneath it. With the tax table, 30,000,000
        // stops at {14000000, 840000, 0.15} and gives 840,000 + 16,000,000 × 0.15 = 3,240,000.
        // calcSalary passes only amounts of zero or more.
        int i = table.length - 1;
        while (i > 0 && amount <= table[i][0]) {
            i--;
        }
        return table[i][1] + (amount - table[i][0]) * table[i][2];
    }

    /** Payroll amounts are cut to whole tens of won. */
    private static double floorTens(double value) {
        // Divides by 10, floors and multiplies back, so 135,457 gives 135,450. The 1e-6 keeps a
        // product that lands just under a multiple of ten, such as 134,999.9999999 for 135,000,
        // from dropping to 134,990.
        return Math.floor(value / 10 + 1e-6) * 10;
    }

    /** The earned-income tax credit's ceiling (2024), which falls as the yearly pay rises. */
    private static double earnedIncomeCreditCap(double payY) {
        // Each band falls from its start but never below its own floor: 40,000,000 gives 740,000 −
        // 7,000,000 × 0.008 = 684,000, while 50,000,000 would give 604,000 and is held at 660,000.
        if (payY <= 33000000) {
            return 740000;
        } else if (payY <= 70000000) {
            return Math.max(740000 - (payY - 33000000) * 0.008, 660000);
        } else if (payY <= 120000000) {
            // Halving the excess drops quickly: this band reaches its 500,000 floor at about
            // 70,320,000, and the last band reaches 200,000 at about 120,600,000.
            return Math.max(660000 - (payY - 70000000) / 2, 500000);
        }
        return Math.max(500000 - (payY - 120000000) / 2, 200000);
    }

    /**
     * Korean payroll of one employee: salaryType 1 takes a yearly salary, 2 a monthly one; the
     * non-taxable amount is of the same period. The insurances are charged on the monthly taxable
     * pay; the income tax is the yearly earned-income tax (deductions, progressive rates, earned
     * income and child tax credits) over twelve months. The deductions and net pay are monthly
     * but for netIncomeY.
     */
    public static HashMap<String, Double> calcSalary(int salaryType, double salary, int family, int childrenUnder20, double nonTaxable) {
        // Example: type 2 (monthly) with 3,000,000, of which 200,000 is non-taxable, family 1 and
        // no children. Taxable pay is 2,800,000, pension 126,000, health 99,260, long-term care
        // 12,850 (99,260 × 0.1295 = 12,854.17, cut) and employment 25,200.
        double incomeM = salaryType == 1 ? salary / 12 : salary;
        // The non-taxable amount is subtracted in the salary's own period, and the result is
        // floored at 0, so a non-taxable amount above the salary leaves nothing to charge.
        double taxableM = Math.max(incomeM - (salaryType == 1 ? nonTaxable / 12 : nonTaxable), 0);
        // The pension is charged on at most the monthly ceiling; each premium is cut by floorTens,
        // and long-term care is a share of the health premium after it has been cut.
        double pension = floorTens(Math.min(taxableM, NATIONAL_PENSION_MAX_PAY_2024) * NATIONAL_PENSION_RATE_2024);
        double health = floorTens(taxableM * HEALTH_INSURANCE_RATE_2024);
        double longCare = floorTens(health * LONG_CARE_RATE_OF_HEALTH_2024);
        double employment = floorTens(taxableM * EMPLOYMENT_INSURANCE_RATE_2024);

        double payY = taxableM * 12;
        // Continuing the example: 33,600,000 a year falls in the 15,000,000 row, with a deduction
        // of 7,500,000 + 18,600,000 × 0.15 = 10,290,000, leaving earned income of 23,310,000.
        double earnedIncome = payY - Math.min(piecewise(EARNED_INCOME_DEDUCTION_2024, payY), EARNED_INCOME_DEDUCTION_MAX_2024);
        // Every family member takes the personal deduction, and twelve months of the four premiums
        // are deducted too; in the example, 23,310,000 − 1,500,000 − 263,310 × 12 = 18,650,280.
        double taxBase = Math.max(earnedIncome - family * PERSONAL_DEDUCTION_2024 - (pension + health + longCare + employment) * 12, 0);
        double tax = piecewise(INCOME_TAX_BRACKETS_2024, taxBase);
        // In the example the tax is 840,000 + 4,650,280 × 0.15 = 1,537,542, and the credit is
        // 715,000 + 237,542 × 0.30 = 786,262.6.
        double earnedCredit = tax <= EARNED_INCOME_CREDIT_LIMIT_TAX_2024 ? tax * EARNED_INCOME_CREDIT_RATE_2024
                : EARNED_INCOME_CREDIT_LIMIT_TAX_2024 * EARNED_INCOME_CREDIT_RATE_2024
                + (tax - EARNED_INCOME_CREDIT_LIMIT_TAX_2024) * EARNED_INCOME_CREDIT_RATE_ABOVE_2024;
        // childrenUnder20 must be 0 or more, since it indexes the array; 4 children give 350,000 +
        // 2 × 300,000 = 950,000.
        double childCredit = childrenUnder20 <= 2 ? CHILD_TAX_CREDIT_2024[childrenUnder20]
                : CHILD_TAX_CREDIT_2024[2] + (childrenUnder20 - 2) * CHILD_TAX_CREDIT_EXTRA_2024;
        // The earned credit is capped for the same yearly pay, and the tax left is floored at 0.
        // In the example the cap is 740,000 − 600,000 × 0.008 = 735,200, leaving 802,342 a year.
        double taxY = Math.max(tax - Math.min(earnedCredit, earnedIncomeCreditCap(payY)) - childCredit, 0);
        // In the example 802,342 / 12 = 66,861.83 is cut to 66,860, and the local tax to 6,680.
        double taxM = floorTens(taxY / 12);
        double localTax = floorTens(taxM * LOCAL_INCOME_TAX_RATE);

        // Six monthly deductions; in the example 263,310 + 66,860 + 6,680 = 336,850, which leaves
        // a net 2,663,150 a month.
        double deductions = pension + health + longCare + employment + taxM + localTax;
        HashMap<String, Double> map = new HashMap<>();
        // The yearly and net figures use incomeM, the full pay including its non-taxable part; for
        // a yearly salary this only divides by 12 and multiplies back.
        map.put("incomeY", incomeM * 12);
        map.put("incomeM", incomeM);
        map.put("nationalPensionM", pension);
        map.put("healthInsuranceM", health);
        map.put("longCareInsuranceM", longCare);
        map.put("employmentInsuranceM", employment);
        map.put("settledTaxAmountM", taxM);
        map.put("localIncomeTaxM", localTax);
        map.put("deductionSum", deductions);
        map.put("netIncomeY", (incomeM - deductions) * 12);
        map.put("netIncomeM", incomeM - deductions);
        return map;
    }

    /** The share text of a salary row: its inputs and the eleven results, as the list shows them. */
    public static String describeSalary(MainActivity activity, SalaryHistoryTable.SalaryHistoryRow row, HashMap<String, Double> map) {
        StringBuilder text = new StringBuilder();
        // salaryType counts from 1, so type 1 reads element 0 of salary_type_array.
        text.append(activity.getResources().getStringArray(R.array.salary_type_array)[row.salaryType - 1])
                .append(": ").append(formatAmountText(row.salary)).append('\n');
        // The family and children counts are parsed and shown with no decimals.
        text.append(activity.getString(R.string.salary_dependent_family_no)).append(": ").append(formatDecimal(parseDouble(row.familyCount), 0)).append('\n');
        text.append(activity.getString(R.string.salary_under_20_children_no)).append(": ").append(formatDecimal(parseDouble(row.childrenCount), 0)).append('\n');
        text.append(activity.getString(R.string.salary_non_taxable_amount)).append(": ").append(formatAmountText(row.nonTaxable)).append("\n\n");
        // titles and keys are parallel arrays: the i-th title labels the value under the i-th key,
        // so both must keep the same order and length.
        int[] titles = {R.string.salary_type_annual, R.string.salary_type_monthly, R.string.salary_national_pension,
                R.string.salary_health_insurance, R.string.salary_long_care_insurance, R.string.salary_employment_insurance,
                R.string.salary_earned_income_tax, R.string.salary_local_income_tax, R.string.salary_deduction_sum,
                R.string.salary_exp_annual_income, R.string.salary_exp_monthly_income};
        String[] keys = {"incomeY", "incomeM", "nationalPensionM", "healthInsuranceM", "longCareInsuranceM",
                "employmentInsuranceM", "settledTaxAmountM", "localIncomeTaxM", "deductionSum", "netIncomeY", "netIncomeM"};
        for (int i = 0; i < keys.length; i++) {
            // map must hold all eleven keys, as calcSalary's result does; each value is shown as a
            // whole amount with grouping.
            text.append(activity.getString(titles[i])).append(": ").append(formatAmount(map.get(keys[i]))).append('\n');
        }
        return text.toString();
    }

    /**
     * Splits text at the first occurrence of the literal separator; always two parts, the second ""
     * when the separator is absent ("100" -> {"100", ""}).
     */
    public static String[] splitString(String text, String separator) {
        // indexOf takes the separator literally, unlike String.split's regex. "12.5" with "."
        // gives {"12", "5"}, and only the first occurrence splits, so "a;b;c" with ";" gives {"a",
        // "b;c"}.
        int at = text.indexOf(separator);
        if (at < 0) {
            return new String[]{text, ""};
        }
        return new String[]{text.substring(0, at), text.substring(at + separator.length())};
    }

    /** Saved favorite currency codes in the order they were starred, e.g. "USD;EUR". */
    public static final String KEY_FAVORITE_CURRENCIES = "favorite_currency_string_list";
    public static final String KEY_FAVORITE_SORT_TYPE = "favorite_currency_sort_type";

    /** Units of each currency per 1 US dollar, filled from the currency table. */
    private static final HashMap<String, Double> rates = new HashMap<>();

    /**
     * Rates are kept only in memory, and a later put for a code replaces its earlier rate.
     */
    public static void putRate(String code, double rate) {
        rates.put(code, rate);
    }

    /** Units of the currency per 1 US dollar; 0 for an unknown code. */
    public static double getRate(String code) {
        Double rate = rates.get(code);
        return rate == null ? 0.0 : rate;
    }

    /**
     * The flag placeholder of the country a currency code starts with ("USD" -> tflag_us), or -1
     * when there is none.
     */
    public static int getFlagResId(String code) {
        // The first two letters of the code, lower-cased, form the drawable name; a code shorter
        // than two characters makes substring throw.
        return ScreenUtils.getResourceId(R.drawable.class, "tflag_" + code.substring(0, 2).toLowerCase(Locale.ROOT));
    }

    public static int getDecimalPlaces(Context context) {
        // The context is not used; the setting is read through PApplication.instance.
        return getDecimalPlaces();
    }

    /** The number written in text, with the locale's grouping and decimal separator. */
    public static String formatNumber(String number) {
        // BigDecimal keeps every digit of the text, so no double rounding happens before
        // formatting. Up to 20 fraction digits are kept. Text with grouping or a locale decimal
        // comma makes the BigDecimal constructor throw NumberFormatException.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(20);
        return format.format(new BigDecimal(number));
    }

    /**
     * The value rounded to decimalPlaces with grouping ("3,000.00"); trimZeros drops trailing zeros
     * of the fraction.
     */
    public static String formatDecimal(double value, int decimalPlaces, boolean trimZeros) {
        // Rounding is HALF_EVEN. With 2 places and trimZeros, 3000 gives "3,000" and 3000.5 gives
        // "3,000.5" in an English locale.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(decimalPlaces);
        format.setMinimumFractionDigits(trimZeros ? 0 : decimalPlaces);
        return format.format(value);
    }

    public static ArrayList<String> getFavorites(Context context) {
        // The favourites are stored as one ';'-joined string.
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_FAVORITE_CURRENCIES, "");
        ArrayList<String> favorites = new ArrayList<>();
        // An empty string is skipped because splitting "" would give a list holding one empty
        // code.
        if (saved.length() > 0) {
            // Copied into an ArrayList so that addFavorite and removeFavorite can change the list.
            favorites.addAll(Arrays.asList(saved.split(";")));
        }
        return favorites;
    }

    public static void addFavorite(Context context, String code) {
        ArrayList<String> favorites = getFavorites(context);
        // A code already listed is ignored, and the file is written only when the list changes.
        if (!favorites.contains(code)) {
            favorites.add(code);
            saveFavorites(context, favorites);
        }
    }

    public static void removeFavorite(Context context, String code) {
        ArrayList<String> favorites = getFavorites(context);
        // remove drops the first equal code and reports whether one was there, so nothing is
        // written for a code that is not listed.
        if (favorites.remove(code)) {
            saveFavorites(context, favorites);
        }
    }

    private static void saveFavorites(Context context, ArrayList<String> favorites) {
        // String.join rebuilds the ';' form in list order, so a new favourite comes after the
        // older ones.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_FAVORITE_CURRENCIES, String.join(";", favorites)).apply();
    }

    /** 0 orders the chooser's currencies by code, 1 by name (favorites first either way). */
    public static int getFavoriteSortType(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(KEY_FAVORITE_SORT_TYPE, 0);
    }

    /** The user's decimal places setting, read through the application context. */
    public static int getNumberFormat() {
        return getDecimalPlaces();
    }

    /** The amount rounded half up to the given decimal places, with grouping when asked, in the default locale's separators. */
    public static String formatAmountLocalized(double value, int decimals, boolean grouping) {
        // Uses the same fixed decimals and HALF_UP rounding as formatNumber(double, int, boolean),
        // but with the default locale's separators: 1234.5 with 2 places gives "1.234,50" in a
        // German locale.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setGroupingUsed(grouping);
        return format.format(value);
    }
}
