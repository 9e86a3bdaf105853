/*
 * Converts int codes to constant names and back for the calculator's modes and settings, and adds
 * small string-building and view helpers. Name tables come in two kinds: one kind returns the text
 * "null" for an unknown code, the other raises NullPointerException. Each parse method throws on a
 * null name and on an unknown name. Where a parse method exists, feeding it a name from the
 * matching table returns the original code. throwIfNullParameter treats code 0 as a null reference
 * and names the caller that sits just outside this class.
 */
package calc.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.view.KeypadLandView;
import com.bellatia.libjee.ui.FlowLayout;

import app.history.HistoryListAdapter;

import settings.AppSettings;

import strings.StringUtils;

public abstract class CalcEnumUtils {

    /**
     * Codes 1 to 5 map in order. Any other code, 0 included, reaches throw null, which raises
     * NullPointerException. percentCalcTypeKey holds the same table but returns "null" instead of
     * throwing.
     */
    public static String percentCalcTypeName(int type) {
        if (type == 1) {
            return "PERCENT_01_AP_OF_B_IS_WHAT";
        }
        if (type == 2) {
            return "PERCENT_02_A_IS_WHATP_OF_B";
        }
        if (type == 3) {
            return "PERCENT_03_A_TO_B_IS_WHATP";
        }
        if (type == 4) {
            return "PERCENT_04_A_PLUS_BP_IS_WHAT";
        }
        if (type != 5) {
            throw null;
        }
        return "PERCENT_05_A_MINUS_BP_IS_WHAT";
    }

    /**
     * @return name of salary type
     * @param type type to return name of.
     *
     */
    public static String salaryTypeName(int type) {
        // Same names as salaryTypeKey, but an unknown code throws NullPointerException here
        // instead of returning "null".
        switch (type) {
            case 1: return "SALARY_ANNUAL";
            case 2: return "SALARY_MONTHLY";
            default: throw null;
        }
    }

    public static String discountCalcTypeName(int type) {
        switch (type) {
            case 1: return "DISCOUNT_AMOUNT";
            case 2: return "DISCOUNT_RATE";
            // Returns the four-letter text, not a null reference, so the result is always
            // printable; passing it to parseDiscountCalcType throws IllegalArgumentException.
            default: return "null";
        }
    }

    public static String fuelCalcTypeName(int type) {
        switch (type) {
            case 1: return "FUEL_ECONOMY";
            case 2: return "FUEL_USED";
            case 3: return "FUEL_DISTANCE";
            default: return "null";
        }
    }

    public static String vatUnitTypeName(int type) {
        switch (type) {
            case 1: return "UNIT_A";
            case 2: return "UNIT_B";
            default: return "null";
        }
    }

    /**
     * Six store codes, 1 to 6; no parse method in this class reads these names back.
     */
    public static String premiumStoreName(int pref) {
        switch (pref) {
            case 1: return "GOOGLEPLAY";
            case 2: return "TSTORE";
            case 3: return "SAMSUNGAPPS";
            case 4: return "AMAZON";
            case 5: return "XIAOMI";
            case 6: return "OTHERS";
            default: return "null";
        }
    }

    /**
     * Eight anchor names for codes 1 to 8. layoutConstraintName is a separate nine-entry table in
     * a different order: code 4 is LEFT here and RIGHT there, so codes cannot be swapped between
     * the two.
     */
    public static String constraintAnchorName(int select) {
        switch (select) {
            case 1: return "UNKNOWN";
            case 2: return "HORIZONTAL_DIMENSION";
            case 3: return "VERTICAL_DIMENSION";
            case 4: return "LEFT";
            case 5: return "RIGHT";
            case 6: return "TOP";
            case 7: return "BOTTOM";
            case 8: return "BASELINE";
            default: return "null";
        }
    }

    /**
     * Same eight names in the same order as fuelUnitLabel and parseFuelUnit: code 3 gives
     * FUEL_LP100KM here and there, and the parser turns that name back into 3.
     */
    public static String fuelUnitName(int type) {
        switch (type) {
            case 1: return "FUEL_KMPL";
            case 2: return "FUEL_MIPL";
            case 3: return "FUEL_LP100KM";
            case 4: return "FUEL_LP100MI";
            case 5: return "FUEL_KMPG";
            case 6: return "FUEL_MIPG";
            case 7: return "FUEL_GP100KM";
            case 8: return "FUEL_GP100MI";
            default: return "null";
        }
    }

    /**
     * Returns the names parseCalcType reads; calcTypeLabel holds the same table but throws on an
     * unknown code.
     */
    public static String interestCalcTypeName(int type) {
        switch (type) {
            case 1: return "DEPOSIT";
            case 2: return "FUTURE_VALUE";
            case 3: return "CALC_INTEREST";
            case 4: return "CALC_PERIOD";
            default: return "null";
        }
    }

    /**
     * Uses the order that parseInterestType and interestFrequency share: QUARTERLY is code 3 here
     * and maps to 2 in interestFrequency.
     */
    public static String interestTypeName(int type) {
        switch (type) {
            case 1: return "SIMPLE";
            case 2: return "MONTHLY";
            case 3: return "QUARTERLY";
            case 4: return "HALFYEARLY";
            case 5: return "YEARLY";
            default: return "null";
        }
    }

    public static String savingsTypeName(int selectType) {
        switch (selectType) {
            case 1: return "INSTALLMENT_SAVINGS";
            case 2: return "REGULAR_SAVINGS";
            default: return "null";
        }
    }

    public static String repayTypeName(int type) {
        switch (type) {
            case 1: return "LEVEL_PAYMENT";
            case 2: return "LEVEL_PRINCIPAL";
            case 3: return "BALLOON";
            default: return "null";
        }
    }

    public static String percentCalcTypeKey(int type) {
        switch (type) {
            case 1: return "PERCENT_01_AP_OF_B_IS_WHAT";
            case 2: return "PERCENT_02_A_IS_WHATP_OF_B";
            case 3: return "PERCENT_03_A_TO_B_IS_WHATP";
            case 4: return "PERCENT_04_A_PLUS_BP_IS_WHAT";
            case 5: return "PERCENT_05_A_MINUS_BP_IS_WHAT";
            default: return "null";
        }
    }

    public static String salaryTypeKey(int type) {
        switch (type) {
            case 1: return "SALARY_ANNUAL";
            case 2: return "SALARY_MONTHLY";
            default: return "null";
        }
    }

    /**
     * The same two names as roundTypeName, read back by parseVatRoundType.
     */
    public static String vatRoundTypeName(int type) {
        switch (type) {
            case 1: return "FLOOR";
            case 2: return "ROUNDING";
            default: return "null";
        }
    }

    /**
     * Compares exact, case-sensitive text, so "inapp" or " INAPP" ends in
     * IllegalArgumentException. Codes follow the order premiumTypeName lists them in.
     */
    public static int parsePremiumType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("NONE")) {
            return 1;
        } else if (str.equals("INAPP")) {
            return 2;
        } else if (str.equals("SUBS")) {
            return 3;
        } else if (str.equals("PROMO")) {
            return 4;
        } else if (str.equals("UNKNOWN")) {
            return 5;
        } else {
            // Matches the wording Enum.valueOf uses for an unknown constant, with the input
            // appended.
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.prefs.SettingPref.PremiumType.".concat(str));
        }
    }

    /**
     * Inverse of discountCalcTypeLabel: "DISCOUNT_RATE" gives 2. The text "null" from
     * discountCalcTypeName is rejected.
     */
    public static int parseDiscountCalcType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("DISCOUNT_AMOUNT")) {
            return 1;
        } else if (str.equals("DISCOUNT_RATE")) {
            return 2;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.DiscountFragment.DiscountCalcType.".concat(str));
        }
    }

    /**
     * Inverse of roundTypeName and vatRoundTypeName: "FLOOR" gives 1 and "ROUNDING" gives 2.
     */
    public static int parseVatRoundType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("FLOOR")) {
            return 1;
        } else if (str.equals("ROUNDING")) {
            return 2;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.VatFragment.VatRoundType.".concat(str));
        }
    }

    /**
     * Inverse of vatUnitKey: "UNIT_B" gives 2.
     */
    public static int parseVatUnitType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("UNIT_A")) {
            return 1;
        } else if (str.equals("UNIT_B")) {
            return 2;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.VatFragment.VatUnitType.".concat(str));
        }
    }

    /**
     * Inverse of fuelCalcTypeLabel; "FUEL_USED" gives 2.
     */
    public static int parseFuelCalcType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("FUEL_ECONOMY")) {
            return 1;
        } else if (str.equals("FUEL_USED")) {
            return 2;
        } else if (str.equals("FUEL_DISTANCE")) {
            return 3;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.FuelFragment.FuelCalcType.".concat(str));
        }
    }

    /**
     * Tests the names one by one in table order, so FUEL_GP100MI, the last entry, takes eight
     * comparisons before returning 8.
     */
    public static int parseFuelUnit(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("FUEL_KMPL")) {
            return 1;
        } else if (str.equals("FUEL_MIPL")) {
            return 2;
        } else if (str.equals("FUEL_LP100KM")) {
            return 3;
        } else if (str.equals("FUEL_LP100MI")) {
            return 4;
        } else if (str.equals("FUEL_KMPG")) {
            return 5;
        } else if (str.equals("FUEL_MIPG")) {
            return 6;
        } else if (str.equals("FUEL_GP100KM")) {
            return 7;
        } else if (str.equals("FUEL_GP100MI")) {
            return 8;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.FuelFragment.FuelUnit.".concat(str));
        }
    }

    /**
     * Reads the names from interestCalcTypeName and calcTypeLabel, not the compounding names from
     * interestTypeName.
     */
    public static int parseCalcType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("DEPOSIT")) {
            return 1;
        } else if (str.equals("FUTURE_VALUE")) {
            return 2;
        } else if (str.equals("CALC_INTEREST")) {
            return 3;
        } else if (str.equals("CALC_PERIOD")) {
            return 4;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.InterestFragment.CalcType.".concat(str));
        }
    }

    /**
     * "HALFYEARLY" gives 4, which interestFrequency then turns into 3.
     */
    public static int parseInterestType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("SIMPLE")) {
            return 1;
        } else if (str.equals("MONTHLY")) {
            return 2;
        } else if (str.equals("QUARTERLY")) {
            return 3;
        } else if (str.equals("HALFYEARLY")) {
            return 4;
        } else if (str.equals("YEARLY")) {
            return 5;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.InterestFragment.InterestType.".concat(str));
        }
    }

    /**
     * Inverse of savingsTypeLabel: "INSTALLMENT_SAVINGS" gives 1.
     */
    public static int parseSavingsType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("INSTALLMENT_SAVINGS")) {
            return 1;
        } else if (str.equals("REGULAR_SAVINGS")) {
            return 2;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.InterestFragment.SavingsType.".concat(str));
        }
    }

    /**
     * Inverse of repayTypeLabel; "LEVEL_PRINCIPAL" gives 2.
     */
    public static int parseRepayType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("LEVEL_PAYMENT")) {
            return 1;
        } else if (str.equals("LEVEL_PRINCIPAL")) {
            return 2;
        } else if (str.equals("BALLOON")) {
            return 3;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.LoanFragment.RepayType.".concat(str));
        }
    }

    /**
     * Expects the full names including their number prefixes: "PERCENT_03_A_TO_B_IS_WHATP" gives
     * 3.
     */
    public static int parsePercentCalcType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("PERCENT_01_AP_OF_B_IS_WHAT")) {
            return 1;
        } else if (str.equals("PERCENT_02_A_IS_WHATP_OF_B")) {
            return 2;
        } else if (str.equals("PERCENT_03_A_TO_B_IS_WHATP")) {
            return 3;
        } else if (str.equals("PERCENT_04_A_PLUS_BP_IS_WHAT")) {
            return 4;
        } else if (str.equals("PERCENT_05_A_MINUS_BP_IS_WHAT")) {
            return 5;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.PercentFragment.PercentCalcType.".concat(str));
        }
    }

    /**
     * Turns an interest-type code into a zero-based index, the code minus one: MONTHLY (code 2)
     * gives 1 and SIMPLE gives 0. Codes outside 1 to 5 throw NullPointerException.
     */
    public static long interestFrequency(int type) {
        switch (type) {
            case 1: return 0L;
            case 2: return 1L;
            case 3: return 2L;
            case 4: return 3L;
            case 5: return 4L;
            default: throw null;
        }
    }

    /**
     * Inverse of salaryTypeName: "SALARY_MONTHLY" gives 2.
     */
    public static int parseSalaryType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("SALARY_ANNUAL")) {
            return 1;
        } else if (str.equals("SALARY_MONTHLY")) {
            return 2;
        } else {
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.tip.ui.fragment.SalaryFragment.SalaryType.".concat(str));
        }
    }

    /**
     * Only two modes exist; 0 and any code above 2 throw NullPointerException.
     */
    public static String updateModeName(int mode) {
        switch (mode) {
            case 1: return "BASE";
            case 2: return "REALTIME";
            default: throw null;
        }
    }

    /**
     * Shifts x by y, scales the difference, then adds the offset. With x=5, y=2, scale=3 and
     * offset=1 the result is (5-2)*3+1 = 10; the offset itself is not scaled.
     */
    public static double linearValue(double x, double y, double scale, double offset) {
        return (x - y) * scale + offset;
    }

    /**
     * Opens the file named after the package plus "_preferences", the name Android uses for
     * default shared preferences. The mode goes straight to getSharedPreferences. Edits made
     * through the returned editor are not stored until the caller calls commit or apply.
     */
    public static SharedPreferences.Editor editPreferences(Context context, int mode) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", mode).edit();
    }

    /**
     * The string passed as prefix is appended after the formatted number. The return value holds
     * all of the builder's content, including anything it held before the call.
     */
    public static String appendDecimal(double value, int precision, StringBuilder builder, String prefix) {
        builder.append(AppSettings.formatNumber(value, precision));
        builder.append(prefix);
        return builder.toString();
    }

    /**
     * Returns the builder's whole content, not only the resource text.
     */
    public static String appendStringResource(MainActivity activity, int resourceId, StringBuilder builder) {
        builder.append(activity.getString(resourceId));
        return builder.toString();
    }

    /**
     * A prefix of "n=" and a value of 42 give "n=42".
     */
    public static String concatLong(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * SemanticVersion.toString finishes here: builder "1.2.", value 3 and suffix "-rc1" give
     * "1.2.3-rc1".
     */
    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Adds the item to the adapter first, then returns a new builder holding first followed by
     * second; the item itself is not in that builder.
     */
    public static StringBuilder addInputAndStart(HistoryListAdapter adapter, FlowLayout layout, String item, String first, String second) {
        adapter.addInputItem(layout, item);
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Throws the non-null parameter error when an int-coded enum value is 0, which stands for null.
     */
    public static void throwIfNullParameter(int index, String name) {
        // Zero is the only code treated as null. Every other value passes, including codes that no
        // table lists.
        if (index == 0) {
            // The trace starts with frames outside this class, such as Thread.getStackTrace
            // itself, so the first loop passes over them.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String className = CalcEnumUtils.class.getName();
            int i = 0;
            // Finds the first frame of this class.
            while (!stackTrace[i].getClassName().equals(className)) {
                i++;
            }
            // Skips the whole run of this class's frames, so the message names the first frame after that
            // run.
            while (stackTrace[i].getClassName().equals(className)) {
                i++;
            }
            // After both loops this is the frame of the method that called into this class. For
            // ValueExpectation's constructor the message names ValueExpectation.<init> and
            // parameter verificationMode.
            StackTraceElement element = stackTrace[i];
            String message = StringUtils.newBuilder("Parameter specified as non-null is null: method ", element.getClassName(), ".", element.getMethodName(), ", parameter ").append(name).toString();
            NullPointerException e = new NullPointerException(message);
            // Drops every frame above that caller, so the exception appears to start in the method
            // that passed the 0 code.
            e.setStackTrace(java.util.Arrays.copyOfRange(stackTrace, i, stackTrace.length));
            throw e;
        }
    }

    /**
     * Appends the resource text and then the suffix. Nothing is returned, so the caller reads the
     * result from the builder.
     */
    public static void appendActivityString(Activity activity, int resourceId, StringBuilder builder, String suffix) {
        builder.append(activity.getString(resourceId));
        builder.append(suffix);
    }

    /**
     * Same as appendActivityString, but it takes a MainActivity.
     */
    public static void appendString(MainActivity activity, int resourceId, StringBuilder builder, String suffix) {
        builder.append(activity.getString(resourceId));
        builder.append(suffix);
    }

    /**
     * Each id is looked up inside view itself. An id with no matching child makes findViewById
     * return null, and the following setOnClickListener call then throws.
     */
    public static void setClickListeners(KeypadLandView view, int id1, KeypadLandView listener1, int id2, KeypadLandView listener2) {
        view.findViewById(id1).setOnClickListener(listener1);
        view.findViewById(id2).setOnClickListener(listener2);
    }

    /**
     * Appends the four strings in argument order with no separator.
     */
    public static void appendAll(StringBuilder builder, String s1, String s2, String s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }

    /**
     * Inverse of parsePremiumType: NONE is 1 and UNKNOWN is 5; 0 or 6 throws NullPointerException.
     */
    public static String premiumTypeName(int type) {
        switch (type) {
            case 1: return "NONE";
            case 2: return "INAPP";
            case 3: return "SUBS";
            case 4: return "PROMO";
            case 5: return "UNKNOWN";
            default: throw null;
        }
    }

    /**
     * Throwing twin of discountCalcTypeName, read back by parseDiscountCalcType.
     */
    public static String discountCalcTypeLabel(int type) {
        switch (type) {
            case 1: return "DISCOUNT_AMOUNT";
            case 2: return "DISCOUNT_RATE";
            default: throw null;
        }
    }

    public static String roundTypeName(int type) {
        switch (type) {
            case 1: return "FLOOR";
            case 2: return "ROUNDING";
            default: throw null;
        }
    }

    /**
     * Throwing twin of vatUnitTypeName; parseVatUnitType reverses it.
     */
    public static String vatUnitKey(int type) {
        switch (type) {
            case 1: return "UNIT_A";
            case 2: return "UNIT_B";
            default: throw null;
        }
    }

    /**
     * Nine names, from NONE at 1 to CENTER_Y at 9, in an order unlike constraintAnchorName's: code
     * 2 is LEFT here and HORIZONTAL_DIMENSION there.
     */
    public static String layoutConstraintName(int type) {
        switch (type) {
            case 1: return "NONE";
            case 2: return "LEFT";
            case 3: return "TOP";
            case 4: return "RIGHT";
            case 5: return "BOTTOM";
            case 6: return "BASELINE";
            case 7: return "CENTER";
            case 8: return "CENTER_X";
            case 9: return "CENTER_Y";
            default: throw null;
        }
    }

    public static String fuelCalcTypeLabel(int type) {
        switch (type) {
            case 1: return "FUEL_ECONOMY";
            case 2: return "FUEL_USED";
            case 3: return "FUEL_DISTANCE";
            default: throw null;
        }
    }

    /**
     * Matches fuelUnitName entry for entry, but an unknown code throws instead of returning
     * "null".
     */
    public static String fuelUnitLabel(int type) {
        switch (type) {
            case 1: return "FUEL_KMPL";
            case 2: return "FUEL_MIPL";
            case 3: return "FUEL_LP100KM";
            case 4: return "FUEL_LP100MI";
            case 5: return "FUEL_KMPG";
            case 6: return "FUEL_MIPG";
            case 7: return "FUEL_GP100KM";
            case 8: return "FUEL_GP100MI";
            default: throw null;
        }
    }

    public static String calcTypeLabel(int type) {
        switch (type) {
            case 1: return "DEPOSIT";
            case 2: return "FUTURE_VALUE";
            case 3: return "CALC_INTEREST";
            case 4: return "CALC_PERIOD";
            default: throw null;
        }
    }

    /**
     * Throwing twin of interestTypeName; code 5 gives YEARLY, which interestFrequency maps to 4.
     */
    public static String interestTypeLabel(int type) {
        switch (type) {
            case 1: return "SIMPLE";
            case 2: return "MONTHLY";
            case 3: return "QUARTERLY";
            case 4: return "HALFYEARLY";
            case 5: return "YEARLY";
            default: throw null;
        }
    }

    /**
     * Throwing twin of savingsTypeName, read back by parseSavingsType.
     */
    public static String savingsTypeLabel(int type) {
        switch (type) {
            case 1: return "INSTALLMENT_SAVINGS";
            case 2: return "REGULAR_SAVINGS";
            default: throw null;
        }
    }

    /**
     * parseRepayType reverses this table, so BALLOON maps to 3 and back; any other code throws
     * NullPointerException.
     */
    public static String repayTypeLabel(int type) {
        switch (type) {
            case 1: return "LEVEL_PAYMENT";
            case 2: return "LEVEL_PRINCIPAL";
            case 3: return "BALLOON";
            default: throw null;
        }
    }
}
