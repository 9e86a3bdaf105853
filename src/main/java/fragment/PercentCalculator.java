/*
 * Builds the statement and result texts for one percent calculation, using doubles and AppSettings
 * formatting.
 */
package fragment;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import settings.AppSettings;

/**
 * The five percent calculations: 1 a% of b, 2 a is what % of b, 3 from a to b is what % change,
 * 4 a plus b%, 5 a minus b%.
 */
public final class PercentCalculator {

    /** [0] the statement, [1] the result text: (1, 20, 50) gives {"20% of 50", "10"}. */
    public static String[] describe(MainActivity activity, int calcType, double a, double b) {
        // Both inputs are formatted once and used only in the statement text.
        String first = AppSettings.formatNumber(a);
        String second = AppSettings.formatNumber(b);
        switch (calcType) {
            case 1:
                return new String[]{activity.getString(R.string.percent_a_of_b, first, second), AppSettings.formatNumber(a * b / 100.0)};
            case 2:
                // With (2, 25, 200), 25 / 200 × 100 = 12.5 before formatting, then "%" is
                // appended. This is double arithmetic, so b = 0 gives Infinity or NaN rather than
                // an exception.
                return new String[]{activity.getString(R.string.percent_a_is_what_of_b, first, second), AppSettings.formatNumber(a / b * 100.0) + "%"};
            case 3:
                // Change is measured against a: from 50 to 75, (75 − 50) / 50 × 100 = 50. When a
                // is 0 the same double rules apply.
                return new String[]{activity.getString(R.string.percent_a_to_b, first, second), AppSettings.formatNumber((b - a) / a * 100.0) + "%"};
            case 4:
                // With a = 200 and b = 10, 200 × 1.1 = 220 before formatting.
                return new String[]{activity.getString(R.string.percent_a_plus_b, first, second), AppSettings.formatNumber(a * (1 + b / 100.0))};
            // Every calcType other than 1 to 4, not just 5, takes the minus case: 200 minus 10%
            // gives 180.
            default:
                return new String[]{activity.getString(R.string.percent_a_minus_b, first, second), AppSettings.formatNumber(a * (1 - b / 100.0))};
        }
    }
}
