/*
 * Binds the saved history of one calculation type to a list. The mode given at construction picks
 * which HistoryStore table reloadItems reads into rows, and which builder getView runs for each
 * position. Each builder reuses a recycled view through the holder kept in its tag and fills it
 * from one row; most add input chips and result lines and build a plain share text from the same
 * values. That text, the row and an area number go into listener objects attached to the view, and
 * the show*Menu methods open list dialogs whose DialogActionCallback receives the same row and
 * text. rows and itemCount are shared by reloadItems, getCount and every builder, so both must be
 * set together before the list asks for views, while the optional listener field receives inserts,
 * refreshes and item clicks.
 */
package app.history;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.CalcHistoryTable;
import com.bellatia.calc.tip.db.DiscountHistoryTable;
import com.bellatia.calc.tip.db.FuelHistoryTable;
import com.bellatia.calc.tip.db.HealthHistoryTable;
import com.bellatia.calc.tip.db.InterestHistoryTable;
import com.bellatia.calc.tip.db.LoanHistoryTable;
import com.bellatia.calc.tip.db.PercentHistoryTable;
import com.bellatia.calc.tip.db.SalaryHistoryTable;
import com.bellatia.calc.tip.db.ShoppingDetailTable;
import com.bellatia.calc.tip.db.ShoppingHistoryTable;
import com.bellatia.calc.tip.db.TimeHistoryTable;
import com.bellatia.calc.tip.db.TipHistoryTable;
import com.bellatia.calc.tip.db.UnitPriceDetailTable;
import com.bellatia.calc.tip.db.UnitPriceHistoryTable;
import com.bellatia.calc.tip.db.VatHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.control.CalcEditText;
import com.bellatia.calc.tip.ui.control.MyTextView;
import com.bellatia.libjee.ui.FlowLayout;

import strings.StringUtils;
import common.DateValue;
import common.ClipboardUtils;
import calc.util.CalcEnumUtils;
import fragment.BaseHistoryFragment;
import fragment.CalculatorFragment;
import fragment.FuelUnits;
import fragment.PercentCalculator;
import fragment.UnitPriceDetailHost;
import base.BaseFragment;
import settings.AppSettings;
import support.BuilderUtils;
import tools.DialogUtils;
import prefs.NumberSettings;
import store.HistoryStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * One adapter instance serves one history type, fixed by mode: 0 calc, 1 discount, 2 fuel, 3
 * health, 4 interest, 5 loan, 6 percent, 7 salary, 8 shopping, 9 time, 10 tip, 11 unit price, and
 * any other value VAT. reloadItems and getView switch on the same numbers, so a new mode has to be
 * added to both or rows get cast to the wrong row class.
 */
public final class HistoryListAdapter extends BaseAdapter {
    /**
     * Cast once in the constructor. Builders read strings and resources from it, the show*Menu
     * methods pass it to DialogUtils as the dialog host, and the time branch of getView hands it
     * to formatDuration.
     */
    public final MainActivity activity;
    /**
     * The unit price and shopping builders query their detail tables through this context on every
     * bind, so each row scrolled into view reads the store again.
     */
    public final Context context;
    /**
     * addResultItem also switches on this value to pick a result layout, so a change to the mode
     * numbers has to reach that switch as well as reloadItems and getView.
     */
    public final int mode;
    /**
     * Equal to the calc mode number used by reloadItems, getView and the class comment.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Every builder and every add*Item helper inflates through this one inflater, always with a
     * null parent.
     */
    public final LayoutInflater inflater;
    /**
     * Raw list whose element class depends on mode. Each builder casts its element to that mode's
     * row class.
     */
    public ArrayList rows;
    /**
     * Equals rows.size() except in modes 8 and 11, where it is one less.
     */
    public int itemCount;
    /**
     * May stay null. Every use below checks it first, and menu insert actions then do nothing.
     */
    public UnitPriceDetailHost listener;

    /**
     * The activity must be a MainActivity, or the cast below throws.
     */
    public HistoryListAdapter(Activity activity, int mode) {
        this.mode = mode;
        // The no-argument Handler constructor binds to the calling thread's Looper and throws if
        // that thread has none, so the adapter has to be created on a Looper thread such as the UI
        // thread.
        new Handler();
        this.activity = (MainActivity) activity;
        // The application context is kept for store and database reads; activity is used for
        // strings, dialogs and sharing.
        this.context = activity.getApplicationContext();
        // Taken from the activity rather than the stored application context, so inflated views
        // resolve their styles against the activity's theme.
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are loaded here, so getCount is valid before the first bind.
        reloadItems();
    }

    /**
     * Shows the menu for a calc row, titled with its expression and result on two lines. The entry
     * order fixes the item index the callback receives.
     */
    public static void showCalcExpressionMenu(HistoryListAdapter adapter, String expression, String result, final CalcHistoryTable.CalcHistoryRow row, final String sendString) {
        // Insert as expression sits at index 1 of this array, whereas onCalcMenuItem treats item 0
        // as the expression, so the two numberings differ by one. The fourth argument of
        // showListDialog is true here and in the time menu, and false in every six-entry menu.
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_insert_as_expression),
                adapter.activity.getString(R.string.menu_insert_as_answer),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_delete_selected),
        };
        // Each history type passes its own trailing number to DialogActionCallback: 21 here, 29
        // for time and 22–28 for the others.
        DialogUtils.showListDialog(adapter.activity,
                CalcEnumUtils.concatThree(expression, "\n", result), menuItems, true,
                new DialogActionCallback(adapter, row, sendString, 21));
    }

    /**
     * Handles the two insert choices of the calc menu. Item 0 inserts the expression; any other
     * item inserts the result.
     */
    public static void onCalcMenuItem(HistoryListAdapter adapter, CalcHistoryTable.CalcHistoryRow row, int item) {
        // Read once into a local so the null check and the later calls see the same reference even
        // if the field is reassigned meanwhile.
        UnitPriceDetailHost listener = adapter.listener;
        if (listener != null) {
            String resultText;
            if (item == 0) {
                resultText = row.expression;   // expression
            } else {
                resultText = row.result;   // result
            }
            String memoText = row.info;
            // The listener's fragment must be a BaseHistoryFragment, or this cast throws.
            MainActivity activity = (MainActivity) ((BaseHistoryFragment) listener.fragment).getHostActivity();
            // When the host activity is null, nothing is inserted and afterHistoryInsert is not
            // called either, so the menu choice has no effect.
            if (activity != null) {
                // The current fragment is checked at the moment of the menu choice, not when the
                // menu opened, so switching screens while the dialog is up changes whether the
                // insert happens.
                BaseFragment currentFragment = activity.currentFragment;
                // The value is inserted only while the current fragment is the calculator.
                if (currentFragment != null && currentFragment instanceof CalculatorFragment) {
                    ((CalculatorFragment) currentFragment).insertValue(resultText, CalculatorFragment.valueInfo(resultText));
                }
                // afterHistoryInsert runs whenever the activity exists, even if nothing was
                // inserted.
                activity.afterHistoryInsert();
            }
        }
    }

    /**
     * Same menu as for calc rows, with the expression and result as title, but for time rows.
     */
    public static void showTimeExpressionMenu(HistoryListAdapter adapter, String expression, String result, final TimeHistoryTable.TimeHistoryRow row, final String sendString) {
        // Same five entries and title form as the calc menu; only the row class and the trailing
        // 29 differ, and the same one-off index difference applies to onTimeMenuItem's item 0.
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_insert_as_expression),
                adapter.activity.getString(R.string.menu_insert_as_answer),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_delete_selected),
        };
        DialogUtils.showListDialog(adapter.activity,
                CalcEnumUtils.concatThree(expression, "\n", result), menuItems, true,
                new DialogActionCallback(adapter, row, sendString, 29));
    }

    /**
     * Handles the insert choices of the time menu. It does nothing when no listener is set.
     */
    public static void onTimeMenuItem(HistoryListAdapter adapter, TimeHistoryTable.TimeHistoryRow row, int item) {
        // Unlike onCalcMenuItem, this inserts through listener.insertText directly, never checks
        // which fragment is current, and never calls afterHistoryInsert.
        UnitPriceDetailHost listener = adapter.listener;
        if (listener != null) {
            // Item 0 inserts the stored expression unchanged. Every other item inserts the result
            // rewritten from seconds into the compact Y/D/h/m/s form built below.
            if (item == 0) {
                listener.insertText(row.expression);
            } else {
                // Non-numeric result text becomes 0.0 and so inserts an empty string.
                double doubleVal = AppSettings.toDouble(row.result, 0.0);
                // The text grows from the seconds part outward; larger units are put in front of
                // what is already there.
                StringBuilder sb = new StringBuilder();
                // Only the sign is recorded here. The split below works on the absolute value, so
                // every part it produces is zero or positive.
                boolean isMinus = (doubleVal < 0.0);
                if (isMinus)
                    doubleVal *= -1.0;
                // Worked example for 90061 seconds: seconds = 90061 % 60 = 1, then 1501.02 minutes
                // gives minute 1, then 25.02 hours gives hour 1, then 1.04 days gives day 1 and
                // year 0, which yields "1D1h1m1s". A year is counted as 365 days.
                double seconds = doubleVal % 60.0;

                // After this division doubleVal is still positive for any nonzero input, so each
                // guard below is false only when the result was exactly 0, in which case every
                // part stays 0.
                doubleVal /= 60.0;
                double minute = 0;
                if (doubleVal > 0.0) {
                    // The cast truncates before storing, so 1501.02 minutes gives minute 1 (1501 %
                    // 60), while the untruncated value carries on into the hour division.
                    minute = (int) (doubleVal % 60.0);
                    doubleVal /= 60.0;
                }

                double hour = 0;
                if (doubleVal > 0.0) {
                    // Hours are the remainder after whole days, so they range from 0 to 23; 25.02
                    // hours gives hour 1 and leaves 1.04 days for the next step.
                    hour = (int) (doubleVal % 24.0);
                    doubleVal /= 24.0;
                }

                double day = 0;
                double year = 0;
                if (doubleVal > 0.0) {
                    // day is the remainder within a 365-day year and year the count of whole
                    // years; 400 days gives year 1 and day 35, and 730 days gives year 2 and no
                    // day part.
                    day = (int) (doubleVal % 365.0);
                    year = (int) (doubleVal / 365.0);
                }

                // The fraction is truncated, and a part is written only when it is above zero. So
                // 0.5 seconds gives "0s", and a result of exactly 0 inserts an empty string.
                if (seconds > 0)
                    sb.append((int) seconds + "s");
                // Larger units are inserted at the front, so the text reads from years down to
                // seconds, e.g. "1h2m5s".
                if (minute > 0)
                    sb.insert(0, (int) minute + "m");
                if (hour > 0)
                    sb.insert(0, (int) hour + "h");
                if (day > 0)
                    sb.insert(0, (int) day + "D");
                if (year > 0)
                    sb.insert(0, (int) year + "Y");
                // The sign was removed before the split and is restored once in front: -3725 gives
                // "-1h2m5s".
                if (isMinus)
                    sb.insert(0, "-");
                listener.insertText(sb.toString());
            }
        }
    }

    /**
     * The six entries are in a fixed order shared by all non-calc menus, so a callback maps item
     * indices the same way for every type.
     */
    public static void showFuelMenu(HistoryListAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String sendString) {
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_send_to_calc),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_send),
                adapter.activity.getString(R.string.menu_delete_selected),
                adapter.activity.getString(R.string.menu_delete_all_calc_history),
        };
        // The dialog title is the fixed calculation record string rather than row data as in the
        // calc and time menus, and the fourth argument is false.
        MainActivity activity = adapter.activity;
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new DialogActionCallback(adapter, row, sendString, 23));
    }

    /**
     * Same six entries and title as the fuel menu; only the row class and the trailing 26 passed
     * to DialogActionCallback differ.
     */
    public static void showLoanMenu(HistoryListAdapter adapter, LoanHistoryTable.LoanHistoryRow row, String sendString) {
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_send_to_calc),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_send),
                adapter.activity.getString(R.string.menu_delete_selected),
                adapter.activity.getString(R.string.menu_delete_all_calc_history),
        };
        MainActivity activity = adapter.activity;
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new DialogActionCallback(adapter, row, sendString, 26));
    }

    /**
     * Matches the fuel menu entry for entry; interest rows reach DialogActionCallback with 25 as
     * the trailing number.
     */
    public static void showInterestMenu(HistoryListAdapter adapter, InterestHistoryTable.InterestHistoryRow row, String sendString) {
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_send_to_calc),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_send),
                adapter.activity.getString(R.string.menu_delete_selected),
                adapter.activity.getString(R.string.menu_delete_all_calc_history),
        };
        MainActivity activity = adapter.activity;
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new DialogActionCallback(adapter, row, sendString, 25));
    }

    /**
     * Matches the fuel menu entry for entry; percent rows reach DialogActionCallback with 27 as
     * the trailing number.
     */
    public static void showPercentMenu(HistoryListAdapter adapter, PercentHistoryTable.PercentHistoryRow row, String sendString) {
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_send_to_calc),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_send),
                adapter.activity.getString(R.string.menu_delete_selected),
                adapter.activity.getString(R.string.menu_delete_all_calc_history),
        };
        MainActivity activity = adapter.activity;
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new DialogActionCallback(adapter, row, sendString, 27));
    }

    /**
     * Binds one health row: memo and date header, chips for age, gender, height and weight plus
     * any waist, neck or hip, then BMI and, when its inputs are present, body fat as result lines.
     * Display units only change chip text; the arithmetic reads the stored cm and kg values, and
     * the share text is assembled in step with the views.
     */
    private View buildHealthItemView(int position, View convertView) {
        // A recycled view is reused only when its tag is this mode's holder. One adapter serves
        // one mode, so recycled views come from this same builder and the cast holds.
        RowViewHolder holder = convertView != null ? (RowViewHolder) convertView.getTag() : null;

        // A view whose tag is null is replaced by a fresh inflation rather than bound, so every
        // view this method returns carries a complete holder.
        if (convertView == null || holder == null) {
            // The view is inflated without a parent, so the list supplies its layout params when
            // it is attached.
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            // Health, fuel, discount, interest, loan, VAT, tip, percent and salary all inflate the
            // same item layout and look up the same seven views; fuel, percent and salary share
            // ListItemHolder, and the others each have a holder class of their own.
            holder = new RowViewHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            // The tag is read back on the next bind of this view; without it every bind would
            // inflate and look up the views again.
            convertView.setTag(holder);
        }

        // No position offset here: health lists every stored row, which matches itemCount =
        // rows.size() in reloadItems.
        HealthHistoryTable.HealthHistoryRow row = (HealthHistoryTable.HealthHistoryRow) rows.get(position);

        // dateDescText collects the share header: "[memo]" on one line, then "date time" on the
        // next. It stays empty when a row has neither.
        String dateDescText = "";

        // Visibility is set in both branches because a recycled view may still show the previous
        // row's memo.
        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append("[");
            dateDescBuilder.append(row.memo);
            dateDescBuilder.append("]\n");
            dateDescText = dateDescBuilder.toString();
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        // The date is parsed only when present; otherwise the date line is hidden.
        if (row.date != null && row.date.length() > 0) {
            // DateValue only ever receives non-empty date text here, because of the test just
            // above.
            DateValue dateValue = new DateValue(row.date);
            // Date and time are joined with one space, and the same string goes both on screen and
            // into the share header, so the two always agree.
            String dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
            holder.dateTextView.setText(dateStr);

            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append(dateDescText);
            dateDescBuilder.append(dateStr);
            dateDescBuilder.append("\n");
            dateDescText = dateDescBuilder.toString();

            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        StringBuilder ageBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.health_age, ageBuilder, ": ");
        // The stored age text is appended as it is, with no number formatting, unlike height and
        // weight, which are parsed and given two decimals.
        final String ageText = ageBuilder.append(row.age).toString();
        String ageUnitText = activity.getString(R.string.health_age_unit);
        // The age unit is appended only when its resource string is non-empty.
        final String ageAndUnitText = ageUnitText.length() > 0 ? StringUtils.concat(ageText, ageUnitText) : ageText;

        // Any gender text other than "M" (case ignored) counts as female here and in the body fat
        // branch below.
        boolean isMaleGender = row.gender.equalsIgnoreCase("M");
        // Resolved once and used twice: as a chip of its own and in parentheses after the age in
        // the share text.
        final String genderText = activity.getString(isMaleGender ? R.string.health_gender_male : R.string.health_gender_female);

        String heightText;
        final String heightLabel = activity.getString(R.string.health_height) + ": ";
        // Heights are stored in centimetres whatever the unit. CM shows the value as is; any other
        // unit turns cm into metres (divide by 100) and then into feet and inches for display
        // only.
        if (row.heightUnit.equalsIgnoreCase("CM")) {
            // Shown with two decimals followed by a literal " cm", formatted from the parsed
            // stored value.
            heightText = BuilderUtils.startBuilder(heightLabel).append(AppSettings.formatDecimal(AppSettings.parseDouble(row.height), 2)).append(" cm").toString();
        } else {
            // feetInches[0] is written through formatNumber before " ft ", and feetInches[1] is
            // given two decimals and " in" by appendDecimal.
            double[] feetInches = DialogUtils.toFeetAndInches(AppSettings.parseDouble(row.height) / 100.0);
            heightText = CalcEnumUtils.appendDecimal(feetInches[1],
                    2, BuilderUtils.startBuilder(heightLabel).append(AppSettings.formatNumber(feetInches[0])).append(" ft "), " in");
        }

        String weightText;
        final String weightLabel = activity.getString(R.string.health_weight) + ": ";
        // Weights are stored in kilograms. Any unit other than KG displays pounds as kg ×
        // 2.204623, so 70 becomes 154.32 lbs.
        if (row.weightUnit.equalsIgnoreCase("KG")) {
            weightText = BuilderUtils.startBuilder(weightLabel).append(AppSettings.formatDecimal(AppSettings.parseDouble(row.weight), 2)).append(" kg").toString();
        } else {
            weightText = CalcEnumUtils.appendDecimal(AppSettings.parseDouble(row.weight) * 2.204623,
                    2, BuilderUtils.startBuilder(weightLabel), " lbs");
        }

        // Stays null when the waist is omitted; the null tests before the chips decide whether a
        // waist chip and share line are added at all.
        String waistText = null;
        final String waistLabel;
        // Waist is omitted when null or the text "0". Inches are cm / 100 × 39.370079, so 80 cm
        // becomes 31.50 in.
        if (row.waist != null && !row.waist.equals("0")) {
            waistLabel = activity.getString(R.string.health_waist) + ": ";
            // waistUnit is read only when a waist value is present, so a row without a waist may
            // leave its unit null without harm.
            if (row.waistUnit.equalsIgnoreCase("CM")) {
                waistText = BuilderUtils.startBuilder(waistLabel).append(AppSettings.formatDecimal(AppSettings.parseDouble(row.waist), 2)).append(" cm").toString();
            } else {
                waistText = CalcEnumUtils.appendDecimal(AppSettings.parseDouble(row.waist) / 100.0 * 39.370079,
                        2, BuilderUtils.startBuilder(waistLabel), " in");
            }
        }

        String neckText = null;
        final String neckLabel;
        // Neck follows the same rules as waist: omitted for null or "0", and cm converted to
        // inches for display.
        if (row.neck != null && !row.neck.equals("0")) {
            neckLabel = activity.getString(R.string.health_neck) + ": ";
            // As with waist, neckUnit is read only inside this branch, so a row without a neck
            // value may leave it null.
            if (row.neckUnit.equalsIgnoreCase("CM")) {
                neckText = BuilderUtils.startBuilder(neckLabel).append(AppSettings.formatDecimal(AppSettings.parseDouble(row.neck), 2)).append(" cm").toString();
            } else {
                neckText = CalcEnumUtils.appendDecimal(AppSettings.parseDouble(row.neck) / 100.0 * 39.370079,
                        2, BuilderUtils.startBuilder(neckLabel), " in");
            }
        }

        String hipText = null;
        final String hipLabel;
        // Hip is listed only for rows not marked male, because only that body fat formula takes
        // it.
        if (!isMaleGender && row.hip != null && !row.hip.equals("0")) {
            hipLabel = activity.getString(R.string.health_hip) + ": ";
            // hipUnit is read only for rows not marked male that also have a hip value, so male
            // rows never touch it.
            if (row.hipUnit.equalsIgnoreCase("CM")) {
                hipText = BuilderUtils.startBuilder(hipLabel).append(AppSettings.formatDecimal(AppSettings.parseDouble(row.hip), 2)).append(" cm").toString();
            } else {
                hipText = CalcEnumUtils.appendDecimal(AppSettings.parseDouble(row.hip) / 100.0 * 39.370079,
                        2, BuilderUtils.startBuilder(hipLabel), " in");
            }
        }

        // Recycled views still hold the previous row's chips and results, so both containers are
        // cleared before refilling.
        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // The first three chips are added directly; weight, waist, neck and hip go through
        // addInputAndStart, which also carries the share text forward in the same order.
        addInputItem(holder.inputsLayout, ageAndUnitText);
        addInputItem(holder.inputsLayout, genderText);
        addInputItem(holder.inputsLayout, heightText);

        // The weight chip is handed to addInputAndStart together with the memo and date header and
        // the age text; the builder it returns continues the share text from there.
        StringBuilder inputsBuilder = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, weightText, dateDescText, ageAndUnitText);
        // This writes the share inputs as age, gender in parentheses, a line break, then the
        // height text, so gender has no line of its own.
        CalcEnumUtils.appendAll(inputsBuilder, " (", genderText, ")\n", heightText);
        // The weight line closes the fixed part of the share inputs; optional waist, neck and hip
        // lines follow, each after a newline.
        String inputsDesc = StringUtils.appendAndFinish(inputsBuilder, "\n", weightText);
        if (waistText != null)
            inputsDesc = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, waistText, inputsDesc, "\n").append(waistText).toString();
        if (neckText != null)
            inputsDesc = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, neckText, inputsDesc, "\n").append(neckText).toString();
        if (hipText != null)
            inputsDesc = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, hipText, inputsDesc, "\n").append(hipText).toString();

        // The calculation always reads the raw stored values as cm and kg, whatever unit was
        // chosen for display.
        double heightCm = AppSettings.parseDouble(row.height);
        double weightKg = AppSettings.parseDouble(row.weight);
        double waistCm = AppSettings.parseDouble(row.waist);
        double neckCm = AppSettings.parseDouble(row.neck);
        double hipCm = AppSettings.parseDouble(row.hip);

        // A stored height of 0 makes heightM 0, and the double division below then gives Infinity,
        // or NaN when the weight is also 0, rather than throwing; that value goes to formatDecimal
        // as is.
        double heightM = heightCm / 100.0;
        // BMI is kg over metres squared: 70 kg at 175 cm gives 70 / 3.0625 = 22.86.
        double bmi = weightKg / (heightM * heightM);

        double bfp = 0;
        // Body fat is computed only when every measurement its formula needs is nonzero: waist and
        // neck for male rows, and hip as well otherwise. If any is missing, it stays 0.
        if (isMaleGender) {
            // Male body fat needs only waist and neck to be nonzero. hipCm is still passed, and
            // the boolean tells calcBodyFat which formula applies.
            if (waistCm != 0 && neckCm != 0) {
                bfp = DialogUtils.calcBodyFat(true, heightCm, waistCm, neckCm, hipCm);
            }
        } else {
            if (waistCm != 0 && neckCm != 0 && hipCm != 0) {
                bfp = DialogUtils.calcBodyFat(false, heightCm, waistCm, neckCm, hipCm);
            }
        }

        // resultDesc mirrors the result views line by line, each as the label, ": " and the value,
        // ending in a newline.
        StringBuilder resultDesc = new StringBuilder();

        String bmiText = activity.getString(R.string.health_my_bmi);
        // BMI is always listed, with two decimals, even when the body fat line is left out.
        addResultItem(holder.resultLayout, bmiText, AppSettings.formatDecimal(bmi, 2));

        resultDesc.append(bmiText);
        resultDesc.append(": ");
        resultDesc.append(AppSettings.formatDecimal(bmi, 2));
        resultDesc.append("\n");

        // A body fat of 0 means it was not computed, so the line is left out of both the view and
        // the share text.
        if (bfp != 0) {
            String bfpText = activity.getString(R.string.health_my_bfp);
            // On screen the value is built with appendDecimal and " %", while the share line below
            // uses formatDecimal followed by " %", both with two decimals.
            addResultItem(holder.resultLayout, bfpText, CalcEnumUtils.appendDecimal(bfp, 2, new StringBuilder(), " %"));

            resultDesc.append(bfpText);
            resultDesc.append(": ");
            resultDesc.append(AppSettings.formatDecimal(bfp, 2));
            resultDesc.append(" %\n");
        }

        // send
        final String sendString = StringUtils.join(inputsDesc, "\n\n",
                resultDesc.toString(), "\nhttp://app-share.example/link");

        // Listeners are replaced on every bind because they capture this row and its share text.
        // Each of the three areas gets the same data; only the trailing number differs.
        holder.touchView.setOnClickListener(new HistoryClickListener(this, row, sendString, 0));
        holder.touchView.setOnLongClickListener(new HistoryLongClickAction(this, row, sendString, 0));

        // The inputs and result containers get listeners of their own, numbered 1 and 2, so a tap
        // on either carries the same row and share text as one on the touch view numbered 0.
        holder.inputsLayout.setOnClickListener(new HistoryClickListener(this, row, sendString, 1));
        holder.inputsLayout.setOnLongClickListener(new HistoryLongClickAction(this, row, sendString, 1));

        holder.resultLayout.setOnClickListener(new HistoryClickListener(this, row, sendString, 2));
        holder.resultLayout.setOnLongClickListener(new HistoryLongClickAction(this, row, sendString, 2));

        return convertView;
    }

    /**
     * Same six entries and title as the fuel menu; health rows reach DialogActionCallback with 24
     * as the trailing number.
     */
    public static void showHealthMenu(HistoryListAdapter adapter, HealthHistoryTable.HealthHistoryRow row, String sendString) {
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_send_to_calc),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_send),
                adapter.activity.getString(R.string.menu_delete_selected),
                adapter.activity.getString(R.string.menu_delete_all_calc_history),
        };
        MainActivity activity = adapter.activity;
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new DialogActionCallback(adapter, row, sendString, 24));
    }

    /**
     * Same six entries and title as the fuel menu; discount rows reach DialogActionCallback with
     * 22 as the trailing number.
     */
    public static void showDiscountMenu(HistoryListAdapter adapter, DiscountHistoryTable.DiscountHistoryRow row, String sendString) {
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_send_to_calc),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_send),
                adapter.activity.getString(R.string.menu_delete_selected),
                adapter.activity.getString(R.string.menu_delete_all_calc_history),
        };
        MainActivity activity = adapter.activity;
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new DialogActionCallback(adapter, row, sendString, 22));
    }

    /**
     * Binds one fuel row. The calc type decides which two stored values are inputs and which one
     * is computed: type 1 computes economy, type 2 computes amount and, with a price, cost, and
     * any other type computes distance, each in the units set by row.unitType.
     */
    private View buildFuelItemView(int position, View convertView) {
        ListItemHolder holder = convertView != null ? (ListItemHolder) convertView.getTag() : null;

        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new ListItemHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        }

        // Fuel lists every stored row, so position indexes rows directly with no offset.
        FuelHistoryTable.FuelHistoryRow row = (FuelHistoryTable.FuelHistoryRow) rows.get(position);

        String dateDescText = "";

        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append("[");
            dateDescBuilder.append(row.memo);
            dateDescBuilder.append("]\n");
            dateDescText = dateDescBuilder.toString();
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        if (row.date != null && row.date.length() > 0) {
            DateValue dateValue = new DateValue(row.date);
            String dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
            holder.dateTextView.setText(dateStr);

            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append(dateDescText);
            dateDescBuilder.append(dateStr);
            dateDescBuilder.append("\n");
            dateDescText = dateDescBuilder.toString();

            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        // The decimal setting applies only to the money values below.
        int decimals = AppSettings.getDecimalDigits();

        // Fetched once and used for the calc type array and for the result labels written into the
        // share text.
        Resources resources = activity.getResources();

        // The array index comes from BuilderUtils.toIndex(row.calcType), so the order of the fuel
        // calc type array has to match what toIndex returns for each stored type, or the wrong
        // name is shown.
        final String calcTypeDesc = resources.getString(R.string.calc_type) + ": "
                + resources.getStringArray(R.array.fuel_calc_type_array)[BuilderUtils.toIndex(row.calcType)];

        // unitType drives three separate choices below: the unit strings, the per-litre or
        // per-gallon price label, and which economy formula applies.
        final int fuelTypeInfo = row.unitType;
        final String distanceUnit = FuelUnits.distanceUnit(fuelTypeInfo);
        String volumeUnit;
        // The volume unit is litres unless the unit code for this type contains "G".
        if (!CalcEnumUtils.fuelUnitName(fuelTypeInfo).contains("G")) {
            volumeUnit = "\u2113";
        } else {
            volumeUnit = "gal";
        }
        // Used for both the economy chip and the economy result, so input and output read in the
        // same unit.
        String economyUnit = FuelUnits.economyUnit(fuelTypeInfo);

        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // The calc type chip always comes first, and inputsHead puts the calc type line right
        // after the header in the share text as well.
        addInputItem(holder.inputsLayout, calcTypeDesc);

        // dateDescText already ends in a newline when it is not empty, so the calc type starts a
        // line of its own; with no memo or date it is the first line.
        final String inputsHead = dateDescText + calcTypeDesc;

        // Each branch assigns only the texts it lists; the formulas further down read the parsed
        // row fields, not these strings.
        String distanceText;
        String amountText;
        String economyText;
        String fuelPriceText;
        String inputsDesc;

        // Each calc type lists the two inputs that feed its formula below; type 2 also lists the
        // fuel price. The share text repeats them in the same order after the calc type line.
        if (row.calcType == 1) {
            StringBuilder amountBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.fuel_amount, amountBuilder, ": ");
            // Quantities go through formatQuantity rather than the money formatter, and the empty
            // append adds nothing, so the unit follows the number with no space.
            amountText = amountBuilder.append(AppSettings.formatQuantity(AppSettings.parseDouble(row.fuelAmount))).append("").append(volumeUnit).toString();
            StringBuilder distanceBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.fuel_distance, distanceBuilder, ": ");
            distanceText = distanceBuilder.append(AppSettings.formatQuantity(AppSettings.parseDouble(row.distance))).append("").append(distanceUnit).toString();

            // The amount chip is added here and the distance chip inside addInputAndStart, so
            // chips read amount then distance, the same order as the share lines.
            addInputItem(holder.inputsLayout, amountText);

            inputsDesc = CalcEnumUtils.concatThree(CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, distanceText, inputsHead, "\n")
                    .append(amountText).toString(), "\n", distanceText);

        } else if (row.calcType == 2) {
            StringBuilder distanceBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.fuel_distance, distanceBuilder, ": ");
            distanceText = distanceBuilder.append(AppSettings.formatQuantity(AppSettings.parseDouble(row.distance))).append("").append(distanceUnit).toString();
            StringBuilder economyBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.fuel_economy, economyBuilder, ": ");
            economyText = economyBuilder.append(AppSettings.formatQuantity(AppSettings.parseDouble(row.economy))).append("").append(economyUnit).toString();

            StringBuilder priceBuilder = new StringBuilder();
            // The price label is per litre for unit types 1 and 3 and per gallon for every other
            // type.
            CalcEnumUtils.appendString(activity, (row.unitType == 1 || row.unitType == 3) ?
                    R.string.fuel_price_per_liter : R.string.fuel_price_per_gallon, priceBuilder, ": ");
            // The price is formatted straight from the stored text with formatAmountText, not from
            // the parsed fuelPrice used later for the cost.
            fuelPriceText = priceBuilder.append(AppSettings.formatAmountText(row.fuelPrice)).toString();

            addInputItem(holder.inputsLayout, distanceText);
            addInputItem(holder.inputsLayout, economyText);

            // Nested concatThree calls put the distance, economy and price lines after the calc
            // type line, matching the order of the chips.
            inputsDesc = CalcEnumUtils.concatThree(CalcEnumUtils.concatThree(CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, fuelPriceText, inputsHead, "\n")
                    .append(distanceText).toString(), "\n", economyText), "\n", fuelPriceText);

        } else {
            // Any calc type other than 1 or 2 lands here, so an unknown stored type is displayed
            // and computed as a distance calculation.
            StringBuilder amountBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.fuel_amount, amountBuilder, ": ");
            amountText = amountBuilder.append(AppSettings.formatQuantity(AppSettings.parseDouble(row.fuelAmount))).append("").append(volumeUnit).toString();
            StringBuilder economyBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.fuel_economy, economyBuilder, ": ");
            economyText = economyBuilder.append(AppSettings.formatQuantity(AppSettings.parseDouble(row.economy))).append("").append(economyUnit).toString();

            addInputItem(holder.inputsLayout, amountText);

            inputsDesc = CalcEnumUtils.concatThree(CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, economyText, inputsHead, "\n")
                    .append(amountText).toString(), "\n", economyText);
        }

        // The values are parsed again for the arithmetic. The chips above show formatted text, not
        // these numbers.
        double amount = AppSettings.parseDouble(row.fuelAmount);
        // A distance of 0 under calc type 1, or an economy of 0 under types 2 and others, divides
        // by zero in the double arithmetic below, giving Infinity or NaN rather than an exception.
        double distance = AppSettings.parseDouble(row.distance);
        double economy = AppSettings.parseDouble(row.economy);
        double fuelPrice = AppSettings.parseDouble(row.fuelPrice);

        double result;
        String resultDesc;

        // Economy: unit types 1 and 6 give distance per volume, all others give volume per 100
        // distance units. For example, 40 of fuel over 500 gives 12.5 for types 1 and 6 and 8
        // otherwise.
        if (row.calcType == 1) {
            // economy
            if (row.unitType != 1 && row.unitType != 6)
                result = amount * 100.0 / distance;
            else
                result = distance / amount;

            // Results are rounded to two places by formatRounded, independent of the decimal
            // setting that governs the cost line.
            addResultItemById(holder.resultLayout, R.string.fuel_economy,
                    StringUtils.appendThree(new StringBuilder(), AppSettings.formatRounded(result, 2, false), "", economyUnit));

            // The share line repeats the economy label with ": ", the same rounded value and the
            // unit, ending in a newline.
            resultDesc = StringUtils.appendFour(new StringBuilder("").append(resources.getString(R.string.fuel_economy)).append(": "),
                    AppSettings.formatRounded(result, 2, false), "", economyUnit, "\n");
        } else if (row.calcType == 2) {
            // amount
            if (row.unitType != 1 && row.unitType != 6)
                result = distance / 100.0 * economy;
            else
                result = distance / economy;

            // Amount is the inverse of the economy formula. Distance 500 at economy 8 (per 100)
            // gives 40, and 500 at 12.5 (types 1 and 6) also gives 40.
            addResultItemById(holder.resultLayout, R.string.fuel_amount,
                    StringUtils.appendThree(new StringBuilder(), AppSettings.formatRounded(result, 2, false), "", volumeUnit));

            resultDesc = StringUtils.appendFour(new StringBuilder("").append(resources.getString(R.string.fuel_amount)).append(": "),
                    AppSettings.formatRounded(result, 2, false), "", volumeUnit, "\n");

            // Cost is listed only when a price was entered: an amount of 40 at price 1.5 gives 60.
            // A stored price of 0 hides the line.
            if (fuelPrice != 0.0) {
                // Cost multiplies the unrounded amount, not the two-place value shown above it, so
                // 33.333 at price 1.5 gives 49.9995 before money formatting.
                double fuelCost = result * fuelPrice;
                addResultItemById(holder.resultLayout, R.string.fuel_cost, AppSettings.formatMoney(fuelCost, decimals, false));
                // The cost line is appended after the amount line, so the share text keeps the
                // on-screen order.
                resultDesc = StringUtils.appendAndFinish(new StringBuilder().append(resultDesc).append(resources.getString(R.string.fuel_cost)).append(": "),
                        AppSettings.formatMoney(fuelCost, decimals, false), "\n");
            }
        } else {
            // distance
            if (row.unitType != 1 && row.unitType != 6)
                result = amount * 100.0 / economy;
            else
                result = amount * economy;

            // Distance is likewise derived from amount and economy: 40 at economy 8 (per 100)
            // gives 500, and 40 at 12.5 (types 1 and 6) gives 500.
            addResultItemById(holder.resultLayout, R.string.fuel_distance,
                    StringUtils.appendThree(new StringBuilder(), AppSettings.formatRounded(result, 2, false), "", distanceUnit));

            resultDesc = StringUtils.appendFour(new StringBuilder("").append(resources.getString(R.string.fuel_distance)).append(": "),
                    AppSettings.formatRounded(result, 2, false), "", distanceUnit, "\n");
        }

        // send
        final String sendString = StringUtils.join(inputsDesc, "\n\n", resultDesc, "\nhttp://app-share.example/link");

        // Fuel listeners use the same area numbering as the other chip-based rows: 0 for the touch
        // view, 1 for inputs, 2 for results.
        holder.touchView.setOnClickListener(new FuelClickListener(this, row, sendString, 0));
        holder.touchView.setOnLongClickListener(new FuelLongClickListener(this, row, sendString, 0));

        holder.inputsLayout.setOnClickListener(new FuelClickListener(this, row, sendString, 1));
        holder.inputsLayout.setOnLongClickListener(new FuelLongClickListener(this, row, sendString, 1));

        holder.resultLayout.setOnClickListener(new FuelClickListener(this, row, sendString, 2));
        holder.resultLayout.setOnLongClickListener(new FuelLongClickListener(this, row, sendString, 2));

        return convertView;
    }

    /**
     * Binds one discount row. Calc type 1 shows principal, tax and up to four discounts as inputs
     * and lists the taxed price, each discount amount, the final amount and a total rate; any
     * other calc type shows the discount and final amounts as inputs and a single rate as its
     * result.
     */
    private View buildDiscountItemView(int position, View convertView) {
        DiscountRowViewHolder holder = convertView != null ? (DiscountRowViewHolder) convertView.getTag() : null;

        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new DiscountRowViewHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        }

        // Discount lists every stored row, so position indexes rows directly with no offset.
        DiscountHistoryTable.DiscountHistoryRow row =
                (DiscountHistoryTable.DiscountHistoryRow) rows.get(position);

        String dateDescText = "";

        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append("[");
            dateDescBuilder.append(row.memo);
            dateDescBuilder.append("]\n");
            dateDescText = dateDescBuilder.toString();
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        if (row.date != null && row.date.length() > 0) {
            DateValue dateValue = new DateValue(row.date);
            String dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
            holder.dateTextView.setText(dateStr);

            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append(dateDescText);
            dateDescBuilder.append(dateStr);
            dateDescBuilder.append("\n");
            dateDescText = dateDescBuilder.toString();

            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        // The decimal setting applies to every money text in this row, both on screen and in the
        // share text.
        int decimals = AppSettings.getDecimalDigits();

        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // Unlike fuel, the calc type chip is the bare array entry with no label in front of it.
        final String calcTypeDesc = activity.getResources().getStringArray(R.array.discount_calc_type_array)[BuilderUtils.toIndex(row.calcType)];

        StringBuilder principalBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.discount_principal, principalBuilder, ": ");
        // Money inputs are formatted from the stored text; in this builder the false flag is used
        // for inputs and true for every money result.
        final String principalDesc = principalBuilder.append(AppSettings.formatMoneyText(row.principal, decimals, false)).toString();

        addInputItem(holder.inputsLayout, calcTypeDesc);
        // calcTypeDesc2 now holds the header, the calc type and, after a newline, the principal;
        // both branches below extend it.
        String calcTypeDesc2 = StringUtils.appendAndFinish(
                CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, principalDesc, dateDescText, calcTypeDesc), "\n", principalDesc);

        double principal = AppSettings.parseDouble(row.principal);
        // Tax is held as a fraction, so a stored rate of 10 becomes 0.10 here, while the chip
        // below still shows 10.
        double tax = AppSettings.parseDouble(row.taxRate) / 100.0;
        // Unlike the extra rates and tax, this value is not divided by 100. It is used only by the
        // second calc type below.
        double discountRate = AppSettings.parseDouble(row.discount);
        // The extra rates are divided by 100 but only tested against zero, to decide whether their
        // result lines appear.
        double discountRate2 = AppSettings.parseDouble(row.extraDiscount1) / 100.0;
        double discountRate3 = AppSettings.parseDouble(row.extraDiscount2) / 100.0;
        double discountRate4 = AppSettings.parseDouble(row.extraDiscount3) / 100.0;
        // The stored discount amounts, not recomputed ones, feed the total rate of calc type 1.
        double discountsum = AppSettings.parseDouble(row.discountAmount);
        double discountsum2 = AppSettings.parseDouble(row.extraDiscountAmount1);
        double discountsum3 = AppSettings.parseDouble(row.extraDiscountAmount2);
        double discountsum4 = AppSettings.parseDouble(row.extraDiscountAmount3);

        String inputsDesc;
        // Calc type 1 lists the tax rate (only when nonzero), the main discount and up to three
        // extra discounts. The other type lists the discount amount and the final amount instead.
        if (row.calcType == 1) {
            // taxrate
            if (tax != 0.0) {
                StringBuilder taxBuilder = new StringBuilder();
                CalcEnumUtils.appendString(activity, R.string.discount_tax_rate, taxBuilder, ": ");
                // The chip shows the stored rate parsed again, with three decimals and "%", not
                // the fraction held in tax.
                final String taxDesc = taxBuilder.append(AppSettings.formatDecimal(AppSettings.parseDouble(row.taxRate), 3)).append("%").toString();
                calcTypeDesc2 = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, taxDesc, calcTypeDesc2, "\n").append(taxDesc).toString();
            }

            // discount
            StringBuilder discountBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.discount, discountBuilder, ": ");
            // Unit "p" shows the value as a percentage with three decimals; any other unit shows
            // it as a money amount.
            final String discountrateDesc = discountBuilder.append(row.discountUnit.equals("p")
                    ? AppSettings.formatDecimal(AppSettings.parseDouble(row.discount), 3) + "%"
                    : AppSettings.formatMoneyText(row.discount, decimals, false)).toString();
            // The main discount is listed for every calc type 1 row, even when its value is 0.
            inputsDesc = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, discountrateDesc, calcTypeDesc2, "\n").append(discountrateDesc).toString();

            // discount 2
            if (!row.extraDiscount1.equals("0")) {
                // This chip is tested against the text "0", while the result line further down
                // tests the parsed rate, so a stored "0.0" shows a chip but no result line.
                // extraDiscount1 must be non-null here, since it is compared without a null check,
                // whereas the next two may be null.
                StringBuilder discountBuilder2 = new StringBuilder();
                CalcEnumUtils.appendString(activity, R.string.discount_extra_rate, discountBuilder2, ": ");
                final String discountrateDesc2 = discountBuilder2.append(row.extraDiscountUnit1.equals("p")
                        ? AppSettings.formatDecimal(AppSettings.parseDouble(row.extraDiscount1), 3) + "%"
                        : AppSettings.formatMoneyText(row.extraDiscount1, decimals, false)).toString();
                inputsDesc = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, discountrateDesc2, inputsDesc, "\n").append(discountrateDesc2).toString();
            }

            // discount 3
            if (row.extraDiscount2 != null && !row.extraDiscount2.equals("0")) {
                // A null second extra discount is skipped here; the result section decides
                // separately through discountRate3, which is parsed from the same field.
                StringBuilder discountBuilder3 = new StringBuilder();
                CalcEnumUtils.appendString(activity, R.string.discount_extra_rate, discountBuilder3, ": ");
                final String discountrateDesc3 = discountBuilder3.append(row.extraDiscountUnit2.equals("p")
                        ? AppSettings.formatDecimal(AppSettings.parseDouble(row.extraDiscount2), 3) + "%"
                        : AppSettings.formatMoneyText(row.extraDiscount2, decimals, false)).toString();
                inputsDesc = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, discountrateDesc3, inputsDesc, "\n").append(discountrateDesc3).toString();
            }

            // discount 4
            if (row.extraDiscount3 != null && !row.extraDiscount3.equals("0")) {
                StringBuilder discountBuilder4 = new StringBuilder();
                CalcEnumUtils.appendString(activity, R.string.discount_extra_rate, discountBuilder4, ": ");
                final String discountrateDesc4 = discountBuilder4.append(row.extraDiscountUnit3.equals("p")
                        ? AppSettings.formatDecimal(AppSettings.parseDouble(row.extraDiscount3), 3) + "%"
                        : AppSettings.formatMoneyText(row.extraDiscount3, decimals, false)).toString();
                inputsDesc = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, discountrateDesc4, inputsDesc, "\n").append(discountrateDesc4).toString();
            }
        } else {
            // For the other calc type, the stored discount amount and final amount are the inputs,
            // so no tax or rate chips appear.
            StringBuilder discountsumBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.discount_minus_amount, discountsumBuilder, ": ");
            final String discountsumDesc = discountsumBuilder.append(AppSettings.formatMoneyText(row.discountAmount, decimals, false)).toString();
            String withDiscountsum = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, discountsumDesc, calcTypeDesc2, "\n").append(discountsumDesc).toString();

            StringBuilder finalpriceBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.discount_final_amount, finalpriceBuilder, ": ");
            final String finalpriceDesc = finalpriceBuilder.append(AppSettings.formatMoneyText(row.finalAmount, decimals, false)).toString();
            // The final amount line closes the share inputs for this calc type.
            inputsDesc = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, finalpriceDesc, withDiscountsum, "\n").append(finalpriceDesc).toString();
        }

        // finalRateDesc2 receives the whole result block in either branch and becomes the middle
        // part of the share text, between the inputs and the link.
        final String finalRateDesc2;
        if (row.calcType == 1) {
            // The tax rate was divided by 100 above, so principal 100 at tax rate 10 gives 110 as
            // the taxed price.
            double price = (1.0 + tax) * principal;
            // saleDesc collects the result lines in the order they are added to the view, and is
            // extended after each one.
            String saleDesc;
            // The taxed principal has two labels. An HTML one with a grey small suffix is used on
            // screen, and a plain one with the suffix in parentheses goes into the share text.
            if (tax != 0.0) {
                StringBuilder taxDescBuilder = new StringBuilder();
                CalcEnumUtils.appendString(activity, R.string.discount_principal_with_tax, taxDescBuilder, " (");
                // discount_incl_n_tax is filled with the stored tax rate text, not the fraction
                // held in tax.
                String taxDesc = taxDescBuilder.append(activity.getString(R.string.discount_incl_n_tax, row.taxRate)).append(")").toString();
                StringBuilder taxDescBuilder2 = new StringBuilder();
                CalcEnumUtils.appendString(activity, R.string.discount_principal_with_tax, taxDescBuilder2, " <font color=#bbbbbb><small>(");
                String taxDesc2 = taxDescBuilder2.append(activity.getString(R.string.discount_incl_n_tax, row.taxRate))
                        .append(")</small></font>").toString();

                // The grey small HTML survives only through a Spanned title, which is why this
                // line goes through addSpannedResultItem rather than addResultItem.
                addSpannedResultItem(holder.resultLayout, Html.fromHtml(taxDesc2), AppSettings.formatMoney(price, decimals, true));

                saleDesc = StringUtils.appendAndFinish(new StringBuilder("").append(taxDesc).append(": "),
                        AppSettings.formatMoney(price, decimals, true), "\n");
            } else {
                // Without tax the price equals the principal, so it is labelled as the principal
                // rather than the taxed price.
                addResultItemById(holder.resultLayout, R.string.discount_principal, AppSettings.formatMoney(price, decimals, true));

                StringBuilder principalDescBuilder = new StringBuilder("");
                CalcEnumUtils.appendString(activity, R.string.discount_principal, principalDescBuilder, ": ");
                saleDesc = StringUtils.appendAndFinish(principalDescBuilder, AppSettings.formatMoney(price, decimals, true), "\n");
            }

            // A percentage discount puts its rate into the label. An amount discount uses the
            // plain label.
            final String markedDesc;
            // The stored discount text fills the label's placeholder, so a discount of 10 appears
            // inside the discount_minus_n_amount label as 10.
            if (row.discountUnit.equals("p"))
                markedDesc = activity.getString(R.string.discount_minus_n_amount, row.discount);
            else
                markedDesc = activity.getString(R.string.discount_minus_amount);

            // The amount shown is the stored discount amount, not one recomputed from the rate and
            // price.
            addResultItem(holder.resultLayout, markedDesc, AppSettings.formatMoneyText(row.discountAmount, decimals, true));

            saleDesc = saleDesc + markedDesc + ": " + AppSettings.formatMoneyText(row.discountAmount, decimals, true) + "\n";

            // Each extra discount gets a result line only when its rate is nonzero. Its on-screen
            // label uses HTML and its share label uses plain parentheses, as with tax.
            if (discountRate2 != 0.0) {
                final String markedDesc2;
                if (row.extraDiscountUnit1.equals("p"))
                    markedDesc2 = activity.getString(R.string.discount_minus_n_amount, row.extraDiscount1);
                else
                    markedDesc2 = activity.getString(R.string.discount_minus_amount);

                // The plain share label keeps the extra-discount marker in parentheses, without
                // the colour and size markup used on screen.
                String markedDesc2_2 = StringUtils.startWith(markedDesc2, " (").append(activity.getString(R.string.discount_extra_minus)).append(")").toString();
                String markedDesc2_3 = StringUtils.startWith(markedDesc2, " <font color=#bbbbbb><small>(")
                        .append(activity.getString(R.string.discount_extra_minus)).append(")</small></font>").toString();

                addSpannedResultItem(holder.resultLayout, Html.fromHtml(markedDesc2_3), AppSettings.formatMoneyText(row.extraDiscountAmount1, decimals, true));

                saleDesc = saleDesc + markedDesc2_2 + ": " + AppSettings.formatMoneyText(row.extraDiscountAmount1, decimals, true) + "\n";
            }

            // The third discount follows the second's pattern, reading the second set of extra
            // fields.
            if (discountRate3 != 0.0) {
                String markedDesc3;
                if (row.extraDiscountUnit2.equals("p")) {
                    markedDesc3 = activity.getString(R.string.discount_minus_n_amount, row.extraDiscount2);
                } else {
                    markedDesc3 = activity.getString(R.string.discount_minus_amount);
                }

                String markedDesc3_2 = StringUtils.startWith(markedDesc3, " (").append(activity.getString(R.string.discount_extra_minus)).append(")").toString();
                String markedDesc3_3 = StringUtils.startWith(markedDesc3, " <font color=#bbbbbb><small>(")
                        .append(activity.getString(R.string.discount_extra_minus)).append(")</small></font>").toString();

                addSpannedResultItem(holder.resultLayout, Html.fromHtml(markedDesc3_3), AppSettings.formatMoneyText(row.extraDiscountAmount2, decimals, true));

                saleDesc = saleDesc + markedDesc3_2 + ": " + AppSettings.formatMoneyText(row.extraDiscountAmount2, decimals, true) + "\n";
            }

            // The fourth discount follows the same pattern, reading the third set of extra fields.
            if (discountRate4 != 0.0) {
                final String markedDesc4;
                if (row.extraDiscountUnit3.equals("p"))
                    markedDesc4 = activity.getString(R.string.discount_minus_n_amount, row.extraDiscount3);
                else
                    markedDesc4 = activity.getString(R.string.discount_minus_amount);

                String markedDesc4_2 = StringUtils.startWith(markedDesc4, " (").append(activity.getString(R.string.discount_extra_minus)).append(")").toString();
                String markedDesc4_3 = StringUtils.startWith(markedDesc4, " <font color=#bbbbbb><small>(")
                        .append(activity.getString(R.string.discount_extra_minus)).append(")</small></font>").toString();

                addSpannedResultItem(holder.resultLayout, Html.fromHtml(markedDesc4_3), AppSettings.formatMoneyText(row.extraDiscountAmount3, decimals, true));

                saleDesc = saleDesc + markedDesc4_2 + ": " + AppSettings.formatMoneyText(row.extraDiscountAmount3, decimals, true) + "\n";
            }

            final String finalDesc = activity.getString(R.string.discount_final_amount);
            // The final amount line is present on every calc type 1 row and shows the stored
            // value.
            addResultItem(holder.resultLayout, finalDesc, AppSettings.formatMoneyText(row.finalAmount, decimals, true));

            saleDesc = saleDesc + finalDesc + ": " + AppSettings.formatMoneyText(row.finalAmount, decimals, true) + "\n";

            // The total rate is the sum of all stored discount amounts over the taxed price. For
            // example, amounts 11 and 5.5 on a price of 110 give 15%.
            double rate = (discountsum + discountsum2 + discountsum3 + discountsum4) / price * 100.0;

            // A taxed price of 0 makes this rate Infinity or NaN, since the division is done in
            // doubles rather than integers.
            addResultItemById(holder.resultLayout, R.string.discount_total_rate, CalcEnumUtils.appendDecimal(rate, 3, new StringBuilder(), "%"));

            StringBuilder rateBuilder = new StringBuilder();
            rateBuilder.append(saleDesc);
            CalcEnumUtils.appendString(activity, R.string.discount_total_rate, rateBuilder, ": ");
            // The total rate line closes the result block, after the final amount.
            finalRateDesc2 = CalcEnumUtils.appendDecimal(rate, 3, rateBuilder, "%\n");
        } else {
            // In the other calc type, row.discount is multiplied by 100 without being divided
            // first, so it is read as a fraction here: 0.25 shows as 25%.
            double rate = discountRate * 100.0;

            // This rate is the only result line for the other calc type.
            String rateText = activity.getString(R.string.discount_rate);
            ViewGroup resultLayout = holder.resultLayout;
            String rateValue = CalcEnumUtils.appendDecimal(rate, 3, new StringBuilder(), "%");
            // This result uses the larger result item layout, not addResultItem, so the rate
            // stands out as the single result.
            View bigResultView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_big_result_item, null);
            ((TextView) bigResultView.findViewById(R.id.title_textview)).setText(rateText);
            ((TextView) bigResultView.findViewById(R.id.value_textview)).setText(rateValue);
            // Added straight to the result layout, bypassing addResultItem and its mode switch.
            resultLayout.addView(bigResultView);

            // The share line formats the rate with formatDecimal and three decimals, while the
            // view uses appendDecimal with the same precision.
            finalRateDesc2 = rateText + ": " + AppSettings.formatDecimal(rate, 3) + "%\n";
        }

        // send
        final String sendString = StringUtils.join(inputsDesc, "\n\n", finalRateDesc2, "\nhttp://app-share.example/link");

        holder.touchView.setOnClickListener(new DiscountClickListener(this, row, sendString, 0));
        holder.touchView.setOnLongClickListener(new DiscountLongClickListener(this, row, sendString, 0));

        holder.inputsLayout.setOnClickListener(new DiscountClickListener(this, row, sendString, 1));
        holder.inputsLayout.setOnLongClickListener(new DiscountLongClickListener(this, row, sendString, 1));

        holder.resultLayout.setOnClickListener(new DiscountClickListener(this, row, sendString, 2));
        holder.resultLayout.setOnLongClickListener(new DiscountLongClickListener(this, row, sendString, 2));

        return convertView;
    }

    /**
     * Binds one interest row from stored results. Inputs describe savings type, interest type,
     * rate, calc type, period and tax; results are the deposits, total principal, pre-tax
     * interest, tax, after-tax interest, total savings and, except for interest type 1, APR, all
     * read from the row rather than recomputed.
     */
    private View buildInterestItemView(int position, View convertView) {
        InterestRowViewHolder holder = convertView != null ? (InterestRowViewHolder) convertView.getTag() : null;

        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new InterestRowViewHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        }

        // Interest lists every stored row, so position indexes rows directly with no offset.
        InterestHistoryTable.InterestHistoryRow row = (InterestHistoryTable.InterestHistoryRow) rows.get(position);

        String dateDescText = "";

        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append("[");
            dateDescBuilder.append(row.memo);
            dateDescBuilder.append("]\n");
            dateDescText = dateDescBuilder.toString();
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        if (row.date != null && row.date.length() > 0) {
            DateValue dateValue = new DateValue(row.date);
            String dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
            holder.dateTextView.setText(dateStr);

            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append(dateDescText);
            dateDescBuilder.append(dateStr);
            dateDescBuilder.append("\n");
            dateDescText = dateDescBuilder.toString();

            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        Resources resources = activity.getResources();

        // Savings type keeps a label in front; interest type on the next line is the bare array
        // entry.
        final String savingsDesc = resources.getString(R.string.savings_type) + ": "
                + resources.getStringArray(R.array.savings_type_array)[BuilderUtils.toIndex(row.savingsType)];

        // Shown as a bare chip and, in the share text, in parentheses after the rate.
        final String interestTypeDesc = resources.getStringArray(R.array.interest_type_array)[BuilderUtils.toIndex(row.interestType)];

        // Which calc type names apply depends on savings type: type 1 uses the installment list,
        // any other type the regular list.
        final String calcTypeDesc = new StringBuilder().append(resources.getString(R.string.calc_type)).append(": ").
                append(resources.getStringArray(row.savingsType == 1 ?
                        R.array.calc_type_installment_array : R.array.calc_type_regular_array)[BuilderUtils.toIndex(row.calcType)]).toString();

        // The label is the month label even when the value below is shown in years.
        final String periodLabel = resources.getString(R.string.period_month) + ": ";
        final String periodDesc;
        // Periods are stored in months. Unit "m" shows them as is; any other unit shows months /
        // 12 as years, so 36 shows as 3 years.
        if (row.periodUnit.equals("m")) {
            // formatNumber works on the parsed month count, so the stored text is normalised
            // before it is shown.
            StringBuilder periodBuilder = BuilderUtils.startBuilder(periodLabel).append(AppSettings.formatNumber(AppSettings.parseDouble(row.period))).append(" ");
            periodDesc = CalcEnumUtils.appendStringResource(activity, R.string.months, periodBuilder);
        } else {
            // Division here is in doubles, so 30 months passes 2.5 to formatNumber, unlike loan
            // rows, which divide as integers.
            StringBuilder periodBuilder = BuilderUtils.startBuilder(periodLabel).append(AppSettings.formatNumber(AppSettings.parseDouble(row.period) / 12.0)).append(" ");
            periodDesc = CalcEnumUtils.appendStringResource(activity, R.string.years, periodBuilder);
        }

        StringBuilder rateBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.annual_int_rate, rateBuilder, ": ");
        // The rate is shown from the stored text, parsed and given three decimals, then "%".
        final String interestRateDesc = rateBuilder.append(AppSettings.formatDecimal(AppSettings.parseDouble(row.interestRate), 3)).append("%").toString();

        final String taxRateLabel = activity.getString(R.string.tax_rate) + ": ";
        final String taxRateDesc;
        // tax is the stored rate in percent and is never divided by 100 in this builder, which is
        // why the tests below compare with 1.4 and 9.5.
        double tax = AppSettings.parseDouble(row.taxRate);
        // In Korean locales the tax rate is shown as a category name picked by exact double
        // equality. The rate is stored in percent: only 0, 1.4 or 9.5 pick indices 3, 2 or 1;
        // any other rate falls to index 0. Other locales show the number with a percent sign.
        String language = Locale.getDefault().getLanguage();
        if (language.contains("ko")) {
            int taxIndex;
            if (tax == 0.0)
                taxIndex = 3;
            else if (tax == 1.4)
                taxIndex = 2;
            else if (tax == 9.5)
                taxIndex = 1;
            else
                taxIndex = 0;
            // taxIndex ranges from 0 to 3, so the tax type array needs at least four entries.
            taxRateDesc = BuilderUtils.startBuilder(taxRateLabel).
                    append(resources.getStringArray(R.array.tax_type_array)[taxIndex]).toString();
        } else {
            // Outside Korean locales the rate gets three decimals followed by "%".
            taxRateDesc = CalcEnumUtils.appendDecimal(tax, 3, BuilderUtils.startBuilder(taxRateLabel), "%");
        }

        // Chip order: savings type, interest type, rate, calc type, period, then tax through
        // addInputAndStart.
        addInputItem(holder.inputsLayout, savingsDesc);
        addInputItem(holder.inputsLayout, interestTypeDesc);
        addInputItem(holder.inputsLayout, interestRateDesc);
        addInputItem(holder.inputsLayout, calcTypeDesc);
        addInputItem(holder.inputsLayout, periodDesc);

        // The tax chip is added here, while the share text starts from the header and the savings
        // type line.
        StringBuilder inputsBuilder = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, taxRateDesc, dateDescText, savingsDesc);
        CalcEnumUtils.appendAll(inputsBuilder, "\n", interestRateDesc, " (", interestTypeDesc);
        // The share text orders the inputs differently from the chips: savings type, rate with
        // interest type in parentheses, calc type, period, then tax.
        String inputsDesc = inputsBuilder.append(")\n").toString() + calcTypeDesc + "\n" + periodDesc + "\n" + taxRateDesc;

        // The ignore-first-month flag is listed only for savings type 1 with calc type 1. In any
        // other combination it is ignored even when set.
        if (row.savingsType == 1 && row.calcType == 1 && row.ignoreFirstMonthDeposit) {
            // The flag is appended after a comma to the end of the tax line rather than on a line
            // of its own, and it also gets a chip.
            StringBuilder ignoreBuilder = StringUtils.startWith(inputsDesc, ", ");
            inputsDesc = CalcEnumUtils.appendStringResource(activity, R.string.ignore_first_month_deposit, ignoreBuilder);
            addInputItem(holder.inputsLayout, activity.getString(R.string.ignore_first_month_deposit));
        }

        // Fetched after the inputs because only the results below use money formatting.
        int decimals = AppSettings.getDecimalDigits();

        String depositDesc;
        // deposit holds the stored monthly deposit and depositMonthly holds the stored initial
        // deposit; the lines below use them in that sense.
        double deposit = AppSettings.parseDouble(row.monthlyDeposit);
        double depositMonthly = AppSettings.parseDouble(row.initialDeposit);

        // Deposit lines exist only for savings type 1. Its calc type 1 formats the parsed numbers;
        // the other calc type shows the stored depositAmount text.
        if (row.savingsType == 1) {
            // Calc type 1 formats both parsed deposits; the other calc type shows the stored
            // deposit amount text under the monthly label.
            if (row.calcType == 1) {
                String initialDesc;
                // The initial deposit line appears only when it is above zero.
                if (depositMonthly > 0.0) {
                    // Only an initial deposit above zero gets a line; otherwise initialDesc stays
                    // empty and the monthly line leads the block.
                    addResultItemById(holder.resultLayout, R.string.initial_deposit, AppSettings.formatMoney(depositMonthly, decimals, true));
                    StringBuilder initialBuilder = new StringBuilder("");
                    CalcEnumUtils.appendString(activity, R.string.initial_deposit, initialBuilder, ": ");
                    initialDesc = StringUtils.appendAndFinish(initialBuilder, AppSettings.formatMoney(depositMonthly, decimals, true), "\n");
                } else {
                    initialDesc = "";
                }

                // The monthly deposit line is listed on every calc type 1 row, even when its value
                // is 0.
                addResultItemById(holder.resultLayout, R.string.monthly_deposit, AppSettings.formatMoney(deposit, decimals, true));
                StringBuilder monthlyBuilder = new StringBuilder();
                monthlyBuilder.append(initialDesc);
                CalcEnumUtils.appendString(activity, R.string.monthly_deposit, monthlyBuilder, ": ");
                depositDesc = StringUtils.appendAndFinish(monthlyBuilder, AppSettings.formatMoney(deposit, decimals, true), "\n");
            } else {
                // The label is the monthly deposit one, but the value is the stored depositAmount
                // text.
                addResultItemById(holder.resultLayout, R.string.monthly_deposit, AppSettings.formatMoneyText(row.depositAmount, decimals, true));

                StringBuilder monthlyBuilder = new StringBuilder("");
                CalcEnumUtils.appendString(activity, R.string.monthly_deposit, monthlyBuilder, ": ");
                depositDesc = monthlyBuilder.append(AppSettings.formatMoneyText(row.depositAmount, decimals, true)).append("\n").toString();
            }
        } else {
            // Other savings types start the result block directly with total principal.
            depositDesc = "";
        }

        // Each result below is added as a view and also appended to depositDesc, which ends up
        // holding all result lines in display order.
        double principal = AppSettings.parseDouble(row.totalPrincipal);
        // Total principal, pre-tax interest, tax, after-tax interest and total savings are listed
        // for every row in this order, each view and share line added together.
        addResultItemById(holder.resultLayout, R.string.total_principal, AppSettings.formatMoney(principal, decimals, true));

        StringBuilder principalBuilder = new StringBuilder();
        principalBuilder.append(depositDesc);
        CalcEnumUtils.appendString(activity, R.string.total_principal, principalBuilder, ": ");
        depositDesc = StringUtils.appendAndFinish(principalBuilder, AppSettings.formatMoney(principal, decimals, true), "\n");

        double preTaxProfit = AppSettings.parseDouble(row.preTaxInterest);
        addResultItemById(holder.resultLayout, R.string.pre_tax_interest, AppSettings.formatMoney(preTaxProfit, decimals, true));

        StringBuilder preTaxBuilder = new StringBuilder();
        preTaxBuilder.append(depositDesc);
        CalcEnumUtils.appendString(activity, R.string.pre_tax_interest, preTaxBuilder, ": ");
        depositDesc = StringUtils.appendAndFinish(preTaxBuilder, AppSettings.formatMoney(preTaxProfit, decimals, true), "\n");

        double taxAmount = AppSettings.parseDouble(row.tax);
        addResultItemById(holder.resultLayout, R.string.tax, AppSettings.formatMoney(taxAmount, decimals, true));

        StringBuilder taxBuilder = new StringBuilder();
        taxBuilder.append(depositDesc);
        CalcEnumUtils.appendString(activity, R.string.tax, taxBuilder, ": ");
        depositDesc = StringUtils.appendAndFinish(taxBuilder, AppSettings.formatMoney(taxAmount, decimals, true), "\n");

        double postTaxProfit = AppSettings.parseDouble(row.afterTaxInterest);
        addResultItemById(holder.resultLayout, R.string.after_tax_interest, AppSettings.formatMoney(postTaxProfit, decimals, true));

        StringBuilder postTaxBuilder = new StringBuilder();
        postTaxBuilder.append(depositDesc);
        CalcEnumUtils.appendString(activity, R.string.after_tax_interest, postTaxBuilder, ": ");
        depositDesc = StringUtils.appendAndFinish(postTaxBuilder, AppSettings.formatMoney(postTaxProfit, decimals, true), "\n");

        double amount = AppSettings.parseDouble(row.totalSavings);
        addResultItemById(holder.resultLayout, R.string.total_savings, AppSettings.formatMoney(amount, decimals, true));

        StringBuilder savingsBuilder = new StringBuilder();
        savingsBuilder.append(depositDesc);
        CalcEnumUtils.appendString(activity, R.string.total_savings, savingsBuilder, ": ");
        depositDesc = StringUtils.appendAndFinish(savingsBuilder, AppSettings.formatMoney(amount, decimals, true), "\n");

        // APR is listed for every interest type except 1.
        if (row.interestType != 1) {
            // APR is read from the row, not derived from the other values.
            double apr = AppSettings.parseDouble(row.apr);

            // Shown with three decimals and "%" both on screen and in the share line.
            addResultItemById(holder.resultLayout, R.string.apr, CalcEnumUtils.appendDecimal(apr, 3, new StringBuilder(), "%"));

            StringBuilder aprBuilder = new StringBuilder();
            aprBuilder.append(depositDesc);
            CalcEnumUtils.appendString(activity, R.string.apr, aprBuilder, ": ");
            depositDesc = CalcEnumUtils.appendDecimal(apr, 3, aprBuilder, "%\n");
        }

        // send
        final String sendString = StringUtils.join(inputsDesc, "\n\n", depositDesc, "\nhttp://app-share.example/link");

        holder.touchView.setOnClickListener(new InterestRowClickListener(this, row, sendString, 0));
        holder.touchView.setOnLongClickListener(new InterestRowLongClickListener(this, row, sendString, 0));

        holder.inputsLayout.setOnClickListener(new InterestRowClickListener(this, row, sendString, 1));
        holder.inputsLayout.setOnLongClickListener(new InterestRowLongClickListener(this, row, sendString, 1));

        holder.resultLayout.setOnClickListener(new InterestRowClickListener(this, row, sendString, 2));
        holder.resultLayout.setOnLongClickListener(new InterestRowLongClickListener(this, row, sendString, 2));

        return convertView;
    }

    /**
     * Binds one loan row: repayment type, principal, period, rate and an optional interest-only
     * period as inputs, and four stored payment figures as results. Nothing is recomputed; every
     * number is read from the row.
     */
    private View buildLoanItemView(int position, View convertView) {
        LoanRowViewHolder holder = convertView != null ? (LoanRowViewHolder) convertView.getTag() : null;

        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new LoanRowViewHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        }

        // Loan lists every stored row, so position indexes rows directly with no offset.
        LoanHistoryTable.LoanHistoryRow row = (LoanHistoryTable.LoanHistoryRow) rows.get(position);

        String dateDescText = "";

        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append("[");
            dateDescBuilder.append(row.memo);
            dateDescBuilder.append("]\n");
            dateDescText = dateDescBuilder.toString();
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        if (row.date != null && row.date.length() > 0) {
            DateValue dateValue = new DateValue(row.date);
            String dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
            holder.dateTextView.setText(dateStr);

            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append(dateDescText);
            dateDescBuilder.append(dateStr);
            dateDescBuilder.append("\n");
            dateDescText = dateDescBuilder.toString();

            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        // The decimal setting applies to the money values below.
        int decimals = AppSettings.getDecimalDigits();

        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // The repayment type chip is the bare array entry picked through toIndex(row.repayType),
        // with no label.
        final String loanTypeText = activity.getResources().getStringArray(R.array.loan_repay_type_array)[BuilderUtils.toIndex(row.repayType)];

        StringBuilder principalBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.loan_principal, principalBuilder, ": ");
        // Principal uses formatMoneyText with the false flag, as inputs do in the other money
        // builders.
        final String principalText = principalBuilder.append(AppSettings.formatMoneyText(row.principal, decimals, false)).toString();

        final String periodText;
        final String periodLabel = activity.getString(R.string.loan_period) + ": ";
        // Unit "m" shows the stored months as text. Otherwise months / 12 uses integer division,
        // so 30 months shows as 2 years.
        if (row.periodUnit.equals("m")) {
            // In months, the stored period text is appended unformatted, while the years branch
            // parses it to an int first.
            periodText = CalcEnumUtils.appendStringResource(activity, R.string.months, BuilderUtils.startBuilder(periodLabel).append(row.period).append(" "));
        } else {
            periodText = CalcEnumUtils.appendStringResource(activity, R.string.years, BuilderUtils.startBuilder(periodLabel).append(DialogUtils.parseInt(row.period) / 12).append(" "));
        }

        StringBuilder rateBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.annual_int_rate, rateBuilder, ": ");
        final String interestRateText = rateBuilder.append(AppSettings.formatDecimal(AppSettings.parseDouble(row.interestRate), 3)).append("%").toString();

        // Chip order: type, principal, period, then rate through addInputAndStart; the share text
        // follows the same order on separate lines.
        addInputItem(holder.inputsLayout, loanTypeText);
        addInputItem(holder.inputsLayout, principalText);
        addInputItem(holder.inputsLayout, periodText);

        StringBuilder inputsBuilder = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, interestRateText, dateDescText, loanTypeText);
        CalcEnumUtils.appendAll(inputsBuilder, "\n", principalText, "\n", periodText);
        String inputsDesc = StringUtils.appendAndFinish(inputsBuilder, "\n", interestRateText);

        // An interest-only period that parses to 0 is left out entirely.
        int iop = DialogUtils.parseInt(row.interestOnlyPeriod);
        if (iop != 0) {
            // 거치기간
            final String iopText;
            final String iopLabel = activity.getString(R.string.loan_interest_only_period) + ": ";
            // The interest-only period has a unit field of its own, independent of the loan
            // period's unit.
            if (row.interestOnlyPeriodUnit.equals("m")) {
                // Months are appended as the stored text, as for the loan period.
                iopText = CalcEnumUtils.appendStringResource(activity, R.string.months, BuilderUtils.startBuilder(iopLabel).append(row.interestOnlyPeriod).append(" "));
            } else {
                // Integer division as for the loan period: 18 months shows as 1 year.
                iopText = CalcEnumUtils.appendStringResource(activity, R.string.years, BuilderUtils.startBuilder(iopLabel).append(iop / 12).append(" "));
            }

            // The interest-only chip and share line come after the rate, last among the inputs.
            inputsDesc = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, iopText, inputsDesc, "\n").append(iopText).toString();
        }

        // Despite its name, rate holds the monthly payment.
        double rate = AppSettings.parseDouble(row.monthlyPayment);
        // Four results follow in a fixed order: monthly payment, total payment, monthly interest
        // and total interest, each formatted with the true flag.
        addResultItemById(holder.resultLayout, R.string.loan_monthly_payment, AppSettings.formatMoney(rate, decimals, true));
        final String monthlyText;
        StringBuilder sbMonthly = new StringBuilder("");
        CalcEnumUtils.appendString(activity, R.string.loan_monthly_payment, sbMonthly, ": ");
        monthlyText = StringUtils.appendAndFinish(sbMonthly, AppSettings.formatMoney(rate, decimals, true), "\n");

        double total = AppSettings.parseDouble(row.totalPayment);
        addResultItemById(holder.resultLayout, R.string.loan_total_payment, AppSettings.formatMoney(total, decimals, true));
        final String monthlyText2;
        StringBuilder sbMonthly2 = new StringBuilder();
        sbMonthly2.append(monthlyText);
        CalcEnumUtils.appendString(activity, R.string.loan_total_payment, sbMonthly2, ": ");
        monthlyText2 = StringUtils.appendAndFinish(sbMonthly2, AppSettings.formatMoney(total, decimals, true), "\n");

        double total2 = AppSettings.parseDouble(row.monthlyInterest);
        addResultItemById(holder.resultLayout, R.string.loan_monthly_interest, AppSettings.formatMoney(total2, decimals, true));
        final String monthlyText3;
        StringBuilder sbMonthly3 = new StringBuilder();
        sbMonthly3.append(monthlyText2);
        CalcEnumUtils.appendString(activity, R.string.loan_monthly_interest, sbMonthly3, ": ");
        monthlyText3 = StringUtils.appendAndFinish(sbMonthly3, AppSettings.formatMoney(total2, decimals, true), "\n");

        double total3 = AppSettings.parseDouble(row.totalInterest);
        addResultItemById(holder.resultLayout, R.string.loan_total_interest, AppSettings.formatMoney(total3, decimals, true));
        final String monthlyText4;
        StringBuilder sbMonthly4 = new StringBuilder();
        sbMonthly4.append(monthlyText3);
        CalcEnumUtils.appendString(activity, R.string.loan_total_interest, sbMonthly4, ": ");
        // The final share text is inputs, a blank line, the four payment lines, then the link.
        monthlyText4 = StringUtils.join(inputsDesc, "\n\n",
                StringUtils.appendAndFinish(sbMonthly4, AppSettings.formatMoney(total3, decimals, true), "\n"), "\nhttp://app-share.example/link");

        // monthlyText4, holding inputs, results and the link, is the share text every loan
        // listener receives.
        holder.touchView.setOnClickListener(new LoanRowClickListener(this, row, monthlyText4, 0));
        holder.touchView.setOnLongClickListener(new LoanHistoryLongClickListener(this, row, monthlyText4, 0));

        holder.inputsLayout.setOnClickListener(new LoanRowClickListener(this, row, monthlyText4, 1));
        holder.inputsLayout.setOnLongClickListener(new LoanHistoryLongClickListener(this, row, monthlyText4, 1));

        holder.resultLayout.setOnClickListener(new LoanRowClickListener(this, row, monthlyText4, 2));
        holder.resultLayout.setOnLongClickListener(new LoanHistoryLongClickListener(this, row, monthlyText4, 2));

        return convertView;
    }

    /**
     * Binds one unit price entry: memo and date header, then one result line per stored detail
     * showing cost, quantity and unit price. It uses its own layout and holder, and reads rows one
     * past position to match the hidden first row.
     */
    private View buildUnitPriceItemView(int position, View convertView) {

        DetailViewHolder holder = convertView != null ? (DetailViewHolder) convertView.getTag() : null;
        if (convertView == null || holder == null) {
            // This layout has no inputs area; all details go into the result layout.
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_unitprice_history_item, null);

            // titleTextView is bound to the memo view and valueTextView to the date view.
            holder = new DetailViewHolder();
            holder.rootView = convertView.findViewById(R.id.item_touch_view);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.valueTextView = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(holder);
        }

        // The +1 pairs with itemCount = size - 1 in reloadItems, so the first stored row is never
        // bound.
        UnitPriceHistoryTable.UnitPriceHistoryRow row = (UnitPriceHistoryTable.UnitPriceHistoryRow) rows.get(position + 1);

        // topStrings gathers the memo and date header and bottomStrings the detail lines; they are
        // joined only at the end.
        StringBuilder topStrings = new StringBuilder();
        StringBuilder bottomStrings = new StringBuilder();

        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(row.memo);

            // The memo goes first in the share text as "[memo]" on its own line, as in the other
            // modes.
            topStrings.append(String.format("[%s]\n", row.memo));
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        // Only the result layout is cleared, since this layout holds no chips.
        holder.bottomLayout.removeAllViews();

        String dateStr;
        // unit price detail
        ArrayList rowArrayList = HistoryStore.unitPriceDetailTable(context).getDetails(row.id);
        // The date is parsed with no emptiness check, unlike the chip-based builders, so each
        // listed entry is expected to carry a date.
        DateValue dateValue = new DateValue(row.date);
        dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
        holder.valueTextView.setText(dateStr);
        // The date line always ends the header, since this builder always shows a date.
        topStrings.append(dateStr).append("\n");

        int decimals = AppSettings.getDecimalDigits();

        // Each detail is shown as "cost ÷ quantity = unit price". Cost and quantity are the
        // stored texts; only the unit price is formatted with the decimal setting.
        for (UnitPriceDetailTable.UnitPriceDetailRow row2 : (ArrayList<UnitPriceDetailTable.UnitPriceDetailRow>) rowArrayList) {
            // price detail item
            final String unitPriceValue = AppSettings.formatRounded(row2.unitPrice, decimals, false);
            // String.format uses the default locale, and cost and quantity are inserted as their
            // stored texts.
            final String unitPriceStr = String.format("%s %c %s = %s", row2.cost, '\u00f7', row2.quantity, unitPriceValue);
            // In mode 11 addResultItem takes its default branch and inflates the unit price result
            // layout.
            addResultItem(holder.bottomLayout, row2.name, unitPriceStr);
            // The share line puts the detail name in front and ends each detail with a newline.
            bottomStrings.append(String.format("%s %s %c %s = %s\n", row2.name, row2.cost, '\u00f7', row2.quantity, unitPriceValue));
        }

        // The unit price share text is header plus detail lines, with no link appended.
        final String sendString = topStrings.append(bottomStrings).toString();
        // Only two areas get listeners here: 0 for the root view and 1 for the result layout.
        holder.rootView.setOnClickListener(new UnitPriceHistoryClickListener(this, row, sendString, 0));
        holder.rootView.setOnLongClickListener(new UnitRowLongClickListener(this, row, sendString, 0));

        holder.bottomLayout.setOnClickListener(new UnitPriceHistoryClickListener(this, row, sendString, 1));
        holder.bottomLayout.setOnLongClickListener(new UnitRowLongClickListener(this, row, sendString, 1));

        return convertView;
    }

    public static void showUnitPriceMenu(HistoryListAdapter adapter, UnitPriceHistoryTable.UnitPriceHistoryRow row, String sendString) {
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_send_to_calc),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_send),
                adapter.activity.getString(R.string.menu_delete_selected),
                adapter.activity.getString(R.string.menu_delete_all_calc_history),
        };
        MainActivity activity = adapter.activity;
        // Unit price, VAT and tip menus go through DialogActionCallback, with 2, 3 and 0 as their
        // numbers.
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new DialogActionCallback(adapter, row, sendString, 2));
    }

    /**
     * Binds one VAT row. The rate and all three amounts are shown as input chips and no result
     * lines are added; with VAT units on, amounts are rounded and net is derived, otherwise the
     * stored texts are shown.
     */
    private View buildVatItemView(int position, View convertView) {
        VatRowViewHolder holder = convertView != null ? (VatRowViewHolder) convertView.getTag() : null;

        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new VatRowViewHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        }

        // VAT lists every stored row, so position indexes rows directly; any mode outside 0 to 11
        // also ends up here.
        VatHistoryTable.VatHistoryRow row = (VatHistoryTable.VatHistoryRow) rows.get(position);

        String dateDescText = "";

        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append("[");
            dateDescBuilder.append(row.memo);
            dateDescBuilder.append("]\n");
            dateDescText = dateDescBuilder.toString();
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        AppSettings.getDecimalDigits();

        // Resources serve the unit and rounding arrays, which are read only when VAT units are on.
        Resources resources = activity.getResources();

        StringBuilder rateBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.vat_rate, rateBuilder, ": ");
        // The rate is parsed and passed through formatNumber before the "%".
        String rateText = rateBuilder.append(AppSettings.formatNumber(AppSettings.parseDouble(row.vatRate))).append("%").toString();

        // These three labels are prefixes; each amount is appended to its label in one of the two
        // branches below.
        String grossAmountText = activity.getString(R.string.vat_gross_amount) + ": ";
        String netAmountText = activity.getString(R.string.vat_net_amount) + ": ";
        String vatAmountText = activity.getString(R.string.vat_vat_amount) + ": ";

        holder.inputsLayout.removeAllViews();

        holder.resultLayout.removeAllViews();

        // The date block comes after the labels here but still appends to the memo header, so the
        // header reads memo then date as in the other builders.
        if (row.date != null && row.date.length() > 0) {
            DateValue dateValue = new DateValue(row.date);
            String dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
            holder.dateTextView.setText(dateStr);

            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append(dateDescText);
            dateDescBuilder.append(dateStr);
            dateDescBuilder.append("\n");
            dateDescText = dateDescBuilder.toString();

            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        // The rate chip comes first; gross and net follow, and VAT is added through
        // addInputAndStart.
        addInputItem(holder.inputsLayout, rateText);

        String amountText;
        String netAmountText2;
        String vatAmountText2;

        if (AppSettings.usesVatUnits()) {
            // With VAT units on, gross and VAT are rounded to whole numbers, and the net shown is
            // always gross minus VAT rather than the stored net. For example, gross 11000.4 and
            // VAT 1000.2 show as 11000, 1000 and net 10000.
            long grossAmount = Math.round(AppSettings.parseDouble(row.grossAmount));
            // Math.round on a double returns a long and rounds halves up, so 1000.5 becomes 1001.
            long vatAmount = Math.round(AppSettings.parseDouble(row.vatAmount));

            // Only unit 2 rounds the VAT amount to a multiple of ten, and this happens before the
            // net amount is derived from it.
            if (row.unit == 2) {
                // round
                if (row.rounding == 1) {
                    // Rounding mode 1 drops the last digit, so 1234 and 1239 both become 1230.
                    vatAmount -= vatAmount % 10L;
                } else {
                    // Any other rounding mode rounds half up to tens: 1234 becomes 1230 and 1235
                    // becomes 1240.
                    vatAmount = (vatAmount + 5L) / 10L * 10L;
                }
            }

            // formatAmount receives whole numbers in this branch, while the other branch formats
            // the stored texts with formatAmountText.
            amountText = grossAmountText + AppSettings.formatAmount(grossAmount);
            // Net is gross minus the possibly rounded VAT: gross 11000 with VAT 1234, unit 2 and
            // rounding mode 1 shows VAT 1230 and net 9770.
            netAmountText2 = netAmountText + AppSettings.formatAmount(grossAmount - vatAmount);
            vatAmountText2 = vatAmountText + AppSettings.formatAmount(vatAmount);
        } else {
            // Without VAT units, the three stored amount texts are shown as they are, including
            // the stored net amount.
            amountText = grossAmountText + AppSettings.formatAmountText(row.grossAmount);
            netAmountText2 = netAmountText + AppSettings.formatAmountText(row.netAmount);
            vatAmountText2 = vatAmountText + AppSettings.formatAmountText(row.vatAmount);
        }

        addInputItem(holder.inputsLayout, amountText);
        addInputItem(holder.inputsLayout, netAmountText2);

        // The share text starts with the header and rate, then gross, net and VAT follow after
        // commas, all on one line.
        StringBuilder inputsBuilder = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, vatAmountText2, dateDescText, rateText);
        CalcEnumUtils.appendAll(inputsBuilder, ", ", amountText, ", ", netAmountText2);
        String inputsDesc = StringUtils.appendAndFinish(inputsBuilder, ", ", vatAmountText2);

        // The unit and rounding choices are listed only when VAT units are in use, matching the
        // branch that applied them above.
        if (AppSettings.usesVatUnits()) {
            // The unit and rounding arrays are indexed through toIndex, as the other type arrays
            // are.
            StringBuilder unitBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.vat_unit, unitBuilder, ": ");
            String unitText = unitBuilder.append(resources.getStringArray(R.array.vat_unit_array)[BuilderUtils.toIndex(row.unit)]).toString();
            StringBuilder roundBuilder = new StringBuilder();
            CalcEnumUtils.appendString(activity, R.string.vat_round, roundBuilder, ": ");
            String roundText = roundBuilder.append(resources.getStringArray(R.array.vat_round_array)[BuilderUtils.toIndex(row.rounding)]).toString();
            addInputItem(holder.inputsLayout, unitText);
            // Unit and rounding are appended after further commas, keeping the share text on one
            // line.
            inputsDesc = StringUtils.appendThree(CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, roundText, inputsDesc, ", "),
                    unitText, ", ", roundText);
        }

        // The VAT share text is the inputs alone, joined with ", ", with no result block and no
        // link appended.
        holder.touchView.setOnClickListener(new VatHistoryClickListener(this, row, inputsDesc, 0));
        holder.touchView.setOnLongClickListener(new VatHistoryLongClickListener(this, row, inputsDesc, 0));

        holder.inputsLayout.setOnClickListener(new VatHistoryClickListener(this, row, inputsDesc, 1));
        holder.inputsLayout.setOnLongClickListener(new VatHistoryLongClickListener(this, row, inputsDesc, 1));

        holder.resultLayout.setOnClickListener(new VatHistoryClickListener(this, row, inputsDesc, 2));
        holder.resultLayout.setOnLongClickListener(new VatHistoryLongClickListener(this, row, inputsDesc, 2));

        return convertView;
    }

    public static void showVatMenu(HistoryListAdapter adapter, VatHistoryTable.VatHistoryRow row, String sendString) {
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_send_to_calc),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_send),
                adapter.activity.getString(R.string.menu_delete_selected),
                adapter.activity.getString(R.string.menu_delete_all_calc_history),
        };
        MainActivity activity = adapter.activity;
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new DialogActionCallback(adapter, row, sendString, 3));
    }

    /**
     * Binds one tip row: bill, tip percent, people and any nonzero sales tax as inputs, then six
     * computed results: tip basis, tip, total and three per-person figures.
     */
    private View buildTipItemView(int position, View convertView) {
        TipRowViewHolder holder = convertView != null ? (TipRowViewHolder) convertView.getTag() : null;

        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new TipRowViewHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        }

        // Tip lists every stored row, so position indexes rows directly with no offset.
        TipHistoryTable.TipHistoryRow row = (TipHistoryTable.TipHistoryRow) rows.get(position);

        String dateDescText = "";

        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append("[");
            dateDescBuilder.append(row.memo);
            dateDescBuilder.append("]\n");
            dateDescText = dateDescBuilder.toString();
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        if (row.date != null && row.date.length() > 0) {
            DateValue dateValue = new DateValue(row.date);
            String dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
            holder.dateTextView.setText(dateStr);

            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append(dateDescText);
            dateDescBuilder.append(dateStr);
            dateDescBuilder.append("\n");
            dateDescText = dateDescBuilder.toString();

            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        // The decimal setting applies to the six money results; the inputs use formatAmountText
        // and formatNumber instead.
        int decimals = AppSettings.getDecimalDigits();

        StringBuilder billBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.tip_bill_amount, billBuilder, ": ");
        // Bill and sales tax chips are formatted from the stored text, while percent and people
        // are parsed and passed to formatNumber.
        String billDesc = billBuilder.append(AppSettings.formatAmountText(row.bill)).toString();
        StringBuilder tipPercentBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.tip_tip_percent, tipPercentBuilder, ": ");
        String tipPersentDesc = tipPercentBuilder.append(AppSettings.formatNumber(AppSettings.parseDouble(row.tipPercent))).append("%").toString();
        StringBuilder personBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.tip_num_people, personBuilder, ": ");
        String personDesc = personBuilder.append(AppSettings.formatNumber(AppSettings.parseDouble(row.people))).toString();
        StringBuilder taxBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.tip_sales_tax, taxBuilder, ": ");
        String taxDesc = taxBuilder.append(AppSettings.formatAmountText(row.salesTax)).toString();

        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // Bill, tip percent and people are always listed; sales tax is added below only when it is
        // nonzero.
        addInputItem(holder.inputsLayout, billDesc);
        addInputItem(holder.inputsLayout, tipPersentDesc);
        addInputItem(holder.inputsLayout, personDesc);

        double bill = AppSettings.parseDouble(row.bill);
        // The tip percent is turned into a fraction here, so 15 becomes 0.15.
        double tip = AppSettings.parseDouble(row.tipPercent) / 100.0;
        // A people count of 0 makes every per-person value Infinity or NaN, since the divisions
        // are in doubles.
        double numberofDiner = AppSettings.parseDouble(row.people);
        // A negative sales tax gets a chip, because that test is != 0, but leaves the tip basis
        // equal to the bill, because the basis test is > 0.
        double salesTax = AppSettings.parseDouble(row.salesTax);

        // The share inputs are the header, then bill, tip percent and people on separate lines.
        String inputsDesc = dateDescText + billDesc + "\n" + tipPersentDesc + "\n" + personDesc;
        // The sales tax chip and share line are added only for a nonzero tax.
        if (salesTax != 0.0) {
            inputsDesc = CalcEnumUtils.addInputAndStart(this, holder.inputsLayout, taxDesc, inputsDesc, "\n").append(taxDesc).toString();
        }

        // When a sales tax is given, the tip is figured on the bill minus that tax, but the total
        // adds the tip to the full bill.
        double sales = (salesTax > 0.0) ? (bill - salesTax) : bill;

        // Worked example: bill 110, tax 10, tip 15%, 2 people gives basis 100, tip 15, total 125,
        // bill per person 55, tip per person 7.5 and total per person 62.5.
        double tipAmount = sales * tip;
        // Bill per person divides the full bill, sales tax included, not the tip basis.
        double billDiner = bill / numberofDiner;
        double total = bill + tipAmount;
        double tipPerDiner = tipAmount / numberofDiner;
        double totalPerDiner = billDiner + tipPerDiner;

        String tipBasis = activity.getString(R.string.tip_tip_basis);
        // Each result goes to the view first and then onto resultDesc in the same order, always
        // with the true money flag.
        addResultItem(holder.resultLayout, tipBasis, AppSettings.formatMoney(sales, decimals, true));

        String resultDesc = StringUtils.appendAndFinish(new StringBuilder("").append(tipBasis).append(": "),
                AppSettings.formatMoney(sales, decimals, true), "\n");

        String tipAmountStr = activity.getString(R.string.tip_tip_amount);
        addResultItem(holder.resultLayout, tipAmountStr, AppSettings.formatMoney(tipAmount, decimals, true));

        resultDesc = StringUtils.appendAndFinish(new StringBuilder().append(resultDesc).append(tipAmountStr).append(": "),
                AppSettings.formatMoney(tipAmount, decimals, true), "\n");

        String totalStr = activity.getString(R.string.tip_total_to_pay);
        addResultItem(holder.resultLayout, totalStr, AppSettings.formatMoney(total, decimals, true));

        resultDesc = StringUtils.appendAndFinish(new StringBuilder().append(resultDesc).append(totalStr).append(": "),
                AppSettings.formatMoney(total, decimals, true), "\n");

        String billDinerStr = activity.getString(R.string.tip_bill_per_person);
        addResultItem(holder.resultLayout, billDinerStr, AppSettings.formatMoney(billDiner, decimals, true));

        resultDesc = StringUtils.appendAndFinish(new StringBuilder().append(resultDesc).append(billDinerStr).append(": "),
                AppSettings.formatMoney(billDiner, decimals, true), "\n");

        String tipPerDinerStr = activity.getString(R.string.tip_tip_per_person);
        addResultItem(holder.resultLayout, tipPerDinerStr, AppSettings.formatMoney(tipPerDiner, decimals, true));

        resultDesc = StringUtils.appendAndFinish(new StringBuilder().append(resultDesc).append(tipPerDinerStr).append(": "),
                AppSettings.formatMoney(tipPerDiner, decimals, true), "\n");

        String totalPerDinerStr = activity.getString(R.string.tip_total_per_person);
        addResultItem(holder.resultLayout, totalPerDinerStr, AppSettings.formatMoney(totalPerDiner, decimals, true));

        // The last result line is appended inside the join, so resultDesc2 holds inputs, a blank
        // line, all six results, then the link.
        String resultDesc2 = StringUtils.join(inputsDesc, "\n\n",
                StringUtils.appendAndFinish(new StringBuilder().append(resultDesc).append(totalPerDinerStr).append(": "),
                        AppSettings.formatMoney(totalPerDiner, decimals, true), "\n"), "\nhttp://app-share.example/link");

        // Tip rows pair TipHistoryClickListener with HistoryLongClickListener; both get the same
        // row, text and area number.
        holder.touchView.setOnClickListener(new TipHistoryClickListener(this, row, resultDesc2, 0));
        holder.touchView.setOnLongClickListener(new HistoryLongClickListener(this, row, resultDesc2, 0));

        holder.inputsLayout.setOnClickListener(new TipHistoryClickListener(this, row, resultDesc2, 1));
        holder.inputsLayout.setOnLongClickListener(new HistoryLongClickListener(this, row, resultDesc2, 1));

        holder.resultLayout.setOnClickListener(new TipHistoryClickListener(this, row, resultDesc2, 2));
        holder.resultLayout.setOnLongClickListener(new HistoryLongClickListener(this, row, resultDesc2, 2));

        return convertView;
    }

    public static void showTipMenu(HistoryListAdapter adapter, TipHistoryTable.TipHistoryRow row, String sendString) {
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_send_to_calc),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_send),
                adapter.activity.getString(R.string.menu_delete_selected),
                adapter.activity.getString(R.string.menu_delete_all_calc_history),
        };
        MainActivity activity = adapter.activity;
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new DialogActionCallback(adapter, row, sendString, 0));
    }

    /**
     * Only forwards to the listener; it does not call reloadItems, so rows stay as they are here.
     */
    public final void dispatchRefresh() {
        UnitPriceDetailHost listener = this.listener;
        if (listener != null)
            listener.onRefresh();
    }

    public final void copyText(String text) {
        // ClipboardUtils.copy receives only the text, with no context from this adapter.
        ClipboardUtils.copy(text);
    }

    /**
     * Sharing uses the activity, not the stored application context.
     */
    public final void shareText(String text) {
        // The activity serves as context both for the menu_send string and for the send call.
        Context context = this.activity;
        DialogUtils.sendText(context, context.getString(R.string.menu_send), text);
    }

    /**
     * Replaces rows from the store that matches mode and notifies the list. itemCount is set
     * alongside so getCount matches what getView can read.
     */
    public final void reloadItems() {
        // Each case replaces rows with a fresh list from the store and sets itemCount before
        // notifyDataSetChanged, since the list reads getCount as soon as it is notified.
        switch (mode) {
            case 0:
                this.rows = HistoryStore.calcHistory(context).getRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
            case 1:
                this.rows = HistoryStore.discountHistory(context).getAllRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
            case 2:
                this.rows = HistoryStore.fuelHistory(context).getRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
            case 3:
                this.rows = HistoryStore.healthHistory(context).getAllRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
            case 4:
                this.rows = HistoryStore.interestHistory(context).getRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
            case 5:
                this.rows = HistoryStore.loanHistory(context).getAllRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
            case 6:
                this.rows = HistoryStore.percentHistory(context).getAllRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
            case 7:
                this.rows = HistoryStore.salaryHistory(context).getRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
            case 8:
                // the first row is not listed
                this.rows = HistoryStore.shoppingHistory(context).getRows();
                // Shopping lists one row fewer than stored. buildShoppingItemView reads
                // rows.get(position + 1), so stored index 0 is never shown and the last position
                // still maps to the last row.
                this.itemCount = rows.size() - 1;
                // With one stored shopping list, itemCount is 0 and the list shows nothing.
                notifyDataSetChanged();
                return;
            case 9:
                this.rows = HistoryStore.timeHistory(context).getAllRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
            case 10:
                this.rows = HistoryStore.tipHistory(context).getRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
            case 11:
                // the first row is not listed
                this.rows = HistoryStore.unitPriceHistory(context).getRows();
                // Same offset as shopping: buildUnitPriceItemView reads position + 1. The count
                // and the offset must change together, or the list either skips a real row or
                // reads past the end.
                this.itemCount = rows.size() - 1;
                // With one stored unit price entry, itemCount is 0 and the list shows nothing.
                notifyDataSetChanged();
                return;
            // Any mode outside 0–11 falls to VAT here and in getView, so both switches must stay
            // aligned.
            default:
                this.rows = HistoryStore.vatHistory(context).getAllRows();
                this.itemCount = rows.size();
                notifyDataSetChanged();
                return;
        }
    }

    /**
     * adapterPos is the list position, not a rows index; in modes 8 and 11 the row it stands for
     * is rows.get(adapterPos + 1).
     */
    public final void dispatchItemClick(int adapterPos) {
        UnitPriceDetailHost listener = this.listener;
        if (listener != null)
            listener.onItemClick(adapterPos);
    }

    /**
     * Returns itemCount, not rows.size(), because shopping and unit price hide the first stored
     * row.
     */
    @Override
    public final int getCount() {
        return this.itemCount;
    }

    /**
     * The id is the position, so ids shift whenever rows are reloaded or removed.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return 0;
    }

    /**
     * Dispatches on mode with the same numbers as reloadItems; any mode above 11 binds VAT rows.
     */
    @Override
    public final View getView(int position, View rowView, ViewGroup parent) {
        // rowView is the recycled view the list offers; each case hands it to one builder, and the
        // returned view is what the list shows.
        switch (mode) {
            case 0:
                return buildRowView(position, rowView);
            case 1:
                return buildDiscountItemView(position, rowView);
            case 2:
                return buildFuelItemView(position, rowView);
            case 3:
                return buildHealthItemView(position, rowView);
            case 4:
                return buildInterestItemView(position, rowView);
            case 5:
                return buildLoanItemView(position, rowView);
            case 6:
                return buildPercentRowView(position, rowView);
            case 7:
                return buildSalaryItemView(position, rowView);
            case 8:
                return buildShoppingItemView(position, rowView);
            // Time rows are bound inline rather than in a builder method. The holder type differs
            // from the calc mode's even though the layout is the same.
            case 9: {
                // The tag cast relies on every recycled view coming from this same case, which
                // holds because mode is fixed per adapter.
                TimeHistoryRowHolder holder = rowView != null ? (TimeHistoryRowHolder) rowView.getTag() : null;

                if (rowView == null || holder == null) {
                    // Same calc history layout as mode 0, but bound to a TimeHistoryRowHolder.
                    rowView = (ViewGroup) this.inflater.inflate(R.layout.layout_calc_history_item, null);

                    holder = new TimeHistoryRowHolder();
                    holder.rootView = rowView.findViewById(R.id.item_touch_view);
                    holder.inputField = (CalcEditText) rowView.findViewById(R.id.expression_edittext);
                    holder.resultView = (TextView) rowView.findViewById(R.id.result_textview);
                    holder.memoView = (TextView) rowView.findViewById(R.id.memo_left_textview);
                    holder.dateView = (TextView) rowView.findViewById(R.id.date_textview);
                    // Time rows reuse the calc history layout, so its info field is hidden once at
                    // inflation. Recycled views in this adapter come only from this branch, so
                    // they keep it hidden.
                    View infoLayout = rowView.findViewById(R.id.info_edittext);
                    infoLayout.setVisibility(View.GONE);

                    rowView.setTag(holder);
                }
                if (holder == null)
                    return rowView;

                // Time lists every stored row, so position indexes rows directly with no offset.
                TimeHistoryTable.TimeHistoryRow row = (TimeHistoryTable.TimeHistoryRow) this.rows.get(position);

                // The header is built straight into one builder, memo then date, instead of the
                // dateDescText string the chip-based builders use.
                StringBuilder memoStringBuilder = new StringBuilder();

                if (row.memo != null && row.memo.length() > 0) {
                    holder.memoView.setVisibility(View.VISIBLE);
                    holder.memoView.setText(row.memo);

                    memoStringBuilder.append("[");
                    memoStringBuilder.append(row.memo);
                    memoStringBuilder.append("]\n");
                } else {
                    holder.memoView.setVisibility(View.GONE);
                }

                String dateStr;
                if (row.date != null && row.date.length() > 0) {
                    DateValue dateValue = new DateValue(row.date);
                    dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
                    holder.dateView.setText(dateStr);
                    memoStringBuilder.append(dateStr);
                    memoStringBuilder.append("\n");

                    holder.dateView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateView.setVisibility(View.GONE);
                }

                String expressionStr = row.expression;
                // The expression is shown as stored, without the decimal separator swap that the
                // calc mode applies.
                holder.inputField.setText(expressionStr);

                // Time results are stored as seconds text. Unparsable text becomes 0.0 before it
                // is formatted as a duration.
                double timeSeconds = AppSettings.toDouble(row.result, 0.0);  // result
                // This display form comes from formatDuration, while onTimeMenuItem builds its own
                // compact text from the same seconds, so the shown result and the inserted text
                // can differ.
                String timeDescStr = AppSettings.formatDuration(this.activity, timeSeconds, 'Y');
                // The result view shows "= " followed by the duration text.
                timeDescStr = String.format("= %s", timeDescStr);
                holder.resultView.setText(timeDescStr);
                // As in the calc mode, the share text and handlers use the text the views hold
                // after formatting.
                String expressionValue = holder.inputField.getText().toString();
                String resultValue = holder.resultView.getText().toString();

                // send
                final String sendString = BuilderUtils.startBuilder(memoStringBuilder.toString()).append(String.format("%s\n%s", expressionValue, resultValue)).toString();

                // The share text these listeners carry is the header, the expression, a newline
                // and the result view text with its "= " prefix, with no link. Only two areas get
                // listeners: 0 for the root view and 1 for the expression field.
                holder.rootView.setOnClickListener(new TimeClickListener(this, expressionValue, resultValue, row, sendString, 0));
                holder.rootView.setOnLongClickListener(new TimeLongClickListener(this, expressionValue, resultValue, row, sendString, 0));

                holder.inputField.setOnClickListener(new TimeClickListener(this, expressionValue, resultValue, row, sendString, 1));
                holder.inputField.setOnLongClickListener(new TimeLongClickListener(this, expressionValue, resultValue, row, sendString, 1));

                return rowView;
            }
            case 10:
                return buildTipItemView(position, rowView);
            case 11:
                return buildUnitPriceItemView(position, rowView);
            default:
                return buildVatItemView(position, rowView);
        }
    }

    /**
     * Binds one percent row. The stored calc type and two values go to PercentCalculator.describe,
     * whose statement and result become two title-only result lines; no input chips are added.
     */
    private View buildPercentRowView(int position, View convertView) {

        ListItemHolder holder = convertView != null ? (ListItemHolder) convertView.getTag() : null;
        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new ListItemHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        }

        // Percent lists every stored row, so position indexes rows directly with no offset.
        PercentHistoryTable.PercentHistoryRow row = (PercentHistoryTable.PercentHistoryRow) rows.get(position);

        String dateDescText = "";

        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append("[");
            dateDescBuilder.append(row.memo);
            dateDescBuilder.append("]\n");
            dateDescText = dateDescBuilder.toString();
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        if (row.date != null && row.date.length() > 0) {
            DateValue dateValue = new DateValue(row.date);
            String dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
            holder.dateTextView.setText(dateStr);

            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append(dateDescText);
            dateDescBuilder.append(dateStr);
            dateDescBuilder.append("\n");
            dateDescText = dateDescBuilder.toString();

            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        AppSettings.getDecimalDigits();

        // The inputs layout is cleared and stays empty, yet it still receives listeners below.
        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // describe receives the raw stored calc type, not the toIndex value used for array lookups
        // elsewhere.
        int type = row.calcType;
        String calcTypeDesc = activity.getResources().getStringArray(R.array.percent_calc_type_array)[BuilderUtils.toIndex(row.calcType)];

        // Values that cannot be parsed become 0.0 before describe sees them.
        double inputValue1 = AppSettings.toDouble(row.value1, 0.0);
        double inputValue2 = AppSettings.toDouble(row.value2, 0.0);
        // describe returns the statement in [0] and the result in [1]. Both are shown as titles
        // with an empty value.
        String[] percentDesc = PercentCalculator.describe(activity, type, inputValue1, inputValue2);

        // In mode 6 addResultItem uses the interest result layout; the value column stays empty
        // because both texts go in the title.
        addResultItem(holder.resultLayout, percentDesc[0], "");
        addResultItem(holder.resultLayout, "= " + percentDesc[1], "");

        // The share text puts the memo and date header, the statement and "= result" on separate
        // lines, then the link.
        final String sendString = StringUtils.join(dateDescText, "\n",
                percentDesc[0] + "\n= " + percentDesc[1], "\nhttp://app-share.example/link");

        // In the share text, a present date leaves dateDescText ending in a newline and the join
        // adds another, so a blank line separates header and statement; with no memo or date the
        // text starts with a newline.
        holder.touchView.setOnClickListener(new PercentHistoryClickListener(this, row, sendString, 0));
        holder.touchView.setOnLongClickListener(new PercentHistoryLongClickListener(this, row, sendString, 0));

        holder.inputsLayout.setOnClickListener(new PercentHistoryClickListener(this, row, sendString, 1));
        holder.inputsLayout.setOnLongClickListener(new PercentHistoryLongClickListener(this, row, sendString, 1));

        holder.resultLayout.setOnClickListener(new PercentHistoryClickListener(this, row, sendString, 2));
        holder.resultLayout.setOnLongClickListener(new PercentHistoryLongClickListener(this, row, sendString, 2));

        return convertView;
    }

    /**
     * Binds one salary row. Salary type and amount, family count, children count and non-taxable
     * amount become chips, and calcSalary recomputes eleven figures shown as result lines; the
     * share text comes from describeSalary rather than from the views.
     */
    private View buildSalaryItemView(int position, View convertView) {
        ListItemHolder holder = convertView != null ? (ListItemHolder) convertView.getTag() : null;

        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new ListItemHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        }

        // Salary lists every stored row, so position indexes rows directly with no offset.
        SalaryHistoryTable.SalaryHistoryRow row = (SalaryHistoryTable.SalaryHistoryRow) rows.get(position);

        String dateDescText = "";

        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append("[");
            dateDescBuilder.append(row.memo);
            dateDescBuilder.append("]\n");
            dateDescText = dateDescBuilder.toString();
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        if (row.date != null && row.date.length() > 0) {
            DateValue dateValue = new DateValue(row.date);
            String dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
            holder.dateTextView.setText(dateStr);

            StringBuilder dateDescBuilder = new StringBuilder();
            dateDescBuilder.append(dateDescText);
            dateDescBuilder.append(dateStr);
            dateDescBuilder.append("\n");
            dateDescText = dateDescBuilder.toString();

            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // The salary type name serves as the label of the amount chip.
        String salaryTypeDesc = activity.getResources().getStringArray(R.array.salary_type_array)[BuilderUtils.toIndex(row.salaryType)];

        // The chip reads as the type name, ": " and the stored amount formatted by
        // formatAmountText.
        final String typeStr = StringUtils.startWith(salaryTypeDesc, ": ").append(AppSettings.formatAmountText(row.salary)).toString();

        StringBuilder familyBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.salary_dependent_family_no, familyBuilder, ": ");
        // The counter suffix is appended as a literal, not taken from resources.
        final String numOfFamilyStr = familyBuilder.append(AppSettings.formatDecimal(AppSettings.parseDouble(row.familyCount), 0)).append("명").toString();

        StringBuilder childrenBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.salary_under_20_children_no, childrenBuilder, ": ");
        final String numOfChildrenStr = childrenBuilder.append(AppSettings.formatDecimal(AppSettings.parseDouble(row.childrenCount), 0)).append("명").toString();

        StringBuilder nonTaxableBuilder = new StringBuilder();
        CalcEnumUtils.appendString(activity, R.string.salary_non_taxable_amount, nonTaxableBuilder, ": ");
        final String notTaxableStr = nonTaxableBuilder.append(AppSettings.formatAmountText(row.nonTaxable)).toString();

        // Chips are added directly in a fixed order; addInputAndStart is not used because the
        // share text is not built from them.
        addInputItem(holder.inputsLayout, typeStr);
        addInputItem(holder.inputsLayout, numOfFamilyStr);
        addInputItem(holder.inputsLayout, numOfChildrenStr);
        addInputItem(holder.inputsLayout, notTaxableStr);

        int salaryType = row.salaryType;
        // The amount is passed as parsed; calcSalary receives the salary type unchanged.
        double inputValue = AppSettings.parseDouble(row.salary);
        int numberofFamily = 0;
        // A null or non-integer count (for example "2.5") leaves 0 for the calculation, while the
        // chip above still shows the number parsed as a double.
        if (row.familyCount == null) {
            numberofFamily = 0;
        } else {
            try {
                // Integer.parseInt throws NumberFormatException on text such as "2.5" or " 2", and
                // the catch turns that into 0.
                numberofFamily = Integer.parseInt(row.familyCount);
            } catch (Exception e) {
                // keep 0 for non-numeric input
            }
        }

        int numberofUnder20 = 0;
        if (row.childrenCount == null) {
            numberofUnder20 = 0;
        } else {
            try {
                // The children count follows the same rule: null or non-integer text means 0 in
                // the calculation.
                numberofUnder20 = Integer.parseInt(row.childrenCount);
            } catch (Exception e) {
                // keep 0 for non-numeric input
            }
        }

        // The keys read below must match those calcSalary puts into the map. A missing key gives
        // null to formatAmount.
        HashMap<String, Double> salaryMap = AppSettings.calcSalary(salaryType, inputValue,
                numberofFamily, numberofUnder20, AppSettings.parseDouble(row.nonTaxable));

        // The salary share text is the memo and date header plus describeSalary's text; no link is
        // appended here.
        final String sendString = BuilderUtils.startBuilder(dateDescText).append(AppSettings.describeSalary(this.activity, row, salaryMap)).toString();

        // Eleven result lines in a fixed order, the same for every salary type; they are not part
        // of sendString.
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_type_annual), AppSettings.formatAmount(salaryMap.get("incomeY")));
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_type_monthly), AppSettings.formatAmount(salaryMap.get("incomeM")));
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_national_pension), AppSettings.formatAmount(salaryMap.get("nationalPensionM")));
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_health_insurance), AppSettings.formatAmount(salaryMap.get("healthInsuranceM")));
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_long_care_insurance), AppSettings.formatAmount(salaryMap.get("longCareInsuranceM")));
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_employment_insurance), AppSettings.formatAmount(salaryMap.get("employmentInsuranceM")));
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_earned_income_tax), AppSettings.formatAmount(salaryMap.get("settledTaxAmountM")));
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_local_income_tax), AppSettings.formatAmount(salaryMap.get("localIncomeTaxM")));
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_deduction_sum), AppSettings.formatAmount(salaryMap.get("deductionSum")));
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_exp_annual_income), AppSettings.formatAmount(salaryMap.get("netIncomeY")));
        addResultItem(holder.resultLayout, activity.getString(R.string.salary_exp_monthly_income), AppSettings.formatAmount(salaryMap.get("netIncomeM")));

        holder.touchView.setOnClickListener(new SalaryClickListener(this, row, sendString, 0));
        holder.touchView.setOnLongClickListener(new SalaryLongClickListener(this, row, sendString, 0));

        holder.inputsLayout.setOnClickListener(new SalaryClickListener(this, row, sendString, 1));
        holder.inputsLayout.setOnLongClickListener(new SalaryLongClickListener(this, row, sendString, 1));

        holder.resultLayout.setOnClickListener(new SalaryClickListener(this, row, sendString, 2));
        holder.resultLayout.setOnLongClickListener(new SalaryLongClickListener(this, row, sendString, 2));

        return convertView;
    }

    public static void showSalaryMenu(HistoryListAdapter adapter, SalaryHistoryTable.SalaryHistoryRow row, String sendString) {
        CharSequence[] menuItems = {
                adapter.activity.getString(R.string.menu_set_memo),
                adapter.activity.getString(R.string.menu_send_to_calc),
                adapter.activity.getString(R.string.menu_copy_to_clipboard),
                adapter.activity.getString(R.string.menu_send),
                adapter.activity.getString(R.string.menu_delete_selected),
                adapter.activity.getString(R.string.menu_delete_all_calc_history),
        };
        MainActivity activity = adapter.activity;
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new DialogActionCallback(adapter, row, sendString, 28));
    }

    /**
     * Binds one calc row into the calc history layout: memo, date, expression, result and info.
     * The share text and listeners use the text read back from the views after the decimal
     * separator swap.
     */
    private View buildRowView(int position, View convertView) {
        CalcRowHolder holder = null;
        if (convertView != null) {
            // The cast relies on any recycled view having come from this builder, which holds
            // since mode is fixed per adapter.
            holder = (CalcRowHolder) convertView.getTag();
        }

        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_calc_history_item, null);

            holder = new CalcRowHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.expressionEditText = (CalcEditText) convertView.findViewById(R.id.expression_edittext);
            holder.resultTextView = (MyTextView) convertView.findViewById(R.id.result_textview);
            holder.infoTextView = (TextView) convertView.findViewById(R.id.info_edittext);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        }
        if (holder == null)
            return convertView;
        // Calc lists every stored row, so position indexes rows directly with no offset.
        CalcHistoryTable.CalcHistoryRow row = (CalcHistoryTable.CalcHistoryRow) rows.get(position);

        // The header is the memo in brackets, then the date, each ending in a newline, built
        // directly as in the time case.
        StringBuilder dateDescStringBuilder = new StringBuilder();

        if (row.memo != null && row.memo.length() > 0) {
            holder.memoTextView.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);

            dateDescStringBuilder.append("[");
            dateDescStringBuilder.append(row.memo);
            dateDescStringBuilder.append("]\n");
        } else {
            holder.memoTextView.setVisibility(View.GONE);
        }

        String dateText;
        if (row.date != null && row.date.length() > 0) {
            DateValue dateValue = new DateValue(row.date);
            dateText = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
            holder.dateTextView.setText(dateText);
            dateDescStringBuilder.append(dateText);
            dateDescStringBuilder.append("\n");

            holder.dateTextView.setVisibility(View.VISIBLE);
        } else {
            holder.dateTextView.setVisibility(View.GONE);
        }

        // Expressions and results are stored with '.', which is swapped for the locale's decimal
        // separator only for display. Both fields are dereferenced without a null check.
        holder.expressionEditText.setText(row.expression.replace('.', NumberSettings.decimalSeparator));
        // resultValue below is read from this view after the call, so any formatting the call
        // applies reaches the share text.
        holder.resultTextView.setTextWithFormulaFormat(String.format("= %s", row.result.replace('.', NumberSettings.decimalSeparator)));

        // Info is shown only when non-empty, and the same test decides whether it is added to the
        // handler text.
        if (row.info != null && row.info.length() > 0) {
            holder.infoTextView.setVisibility(View.VISIBLE);
            holder.infoTextView.setText(row.info);
        } else {
            holder.infoTextView.setVisibility(View.GONE);
        }

        // The share text and handlers take the text back from the views, so they get the displayed
        // form with the locale separator, not the stored text.
        final String expressionValue = holder.expressionEditText.getText().toString();
        final String resultValue = holder.resultTextView.getText().toString();
        // Before info, the text is the header, the expression, a newline and the "= result" line.
        final String sendString = BuilderUtils.startBuilder(dateDescStringBuilder.toString()).append(String.format("%s\n%s", expressionValue, resultValue)).toString();
        final String sendStringWithInfo;
        // The info text is added in parentheses after the result, only in the text handed to the
        // handlers.
        if (row.info != null && row.info.length() > 0) {
            // An info of "note" adds a final line reading "(note)".
            sendStringWithInfo = BuilderUtils.startBuilder(sendString).append(String.format("\n(%s)", row.info)).toString();
        } else {
            sendStringWithInfo = sendString;
        }
        // Two areas only, as in the time case: 0 for the touch view and 1 for the expression
        // field.
        holder.touchView.setOnClickListener(new HistoryClickAction(this, expressionValue, resultValue, row, sendStringWithInfo, 0));
        holder.touchView.setOnLongClickListener(new CalcHistoryLongClickListener(this, expressionValue, resultValue, row, sendStringWithInfo, 0));

        holder.expressionEditText.setOnClickListener(new HistoryClickAction(this, expressionValue, resultValue, row, sendStringWithInfo, 1));
        holder.expressionEditText.setOnLongClickListener(new CalcHistoryLongClickListener(this, expressionValue, resultValue, row, sendStringWithInfo, 1));
        return convertView;
    }

    /**
     * Binds one shopping list: memo and date, totals over all items and over checked items with
     * discount and tax sub-lines, then one line per item. It reads rows one past position, and its
     * listeners carry the row but no share text.
     */
    private View buildShoppingItemView(int position, View convertView) {
        HistoryRowViews holder = null;

        if (convertView != null)
            holder = (HistoryRowViews) convertView.getTag();

        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_shopping_history_item, null);

            holder = new HistoryRowViews();
            holder.rootView = convertView.findViewById(R.id.item_touch_view);
            // sumLayout holds the totals and resultLayout the item lines; both are cleared on each
            // bind.
            holder.sumLayout = (LinearLayout) convertView.findViewById(R.id.sum_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        }

        // The +1 pairs with itemCount = size - 1 in reloadItems, so the first stored row is never
        // bound.
        ShoppingHistoryTable.ShoppingHistoryRow row = (ShoppingHistoryTable.ShoppingHistoryRow) this.rows.get(position + 1);

        // The memo is only displayed here; it is not collected into any text.
        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        holder.sumLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // Details are fetched by the list id on every bind; the same list is walked twice, once
        // for sums and once for item lines.
        ArrayList<ShoppingDetailTable.ShoppingDetailRow> detailRows = HistoryStore.shoppingDetailTable(this.context).getDetails(row.id);

        // The date is parsed with no emptiness check and the date view gets no visibility toggle,
        // so each listed row is expected to carry a date.
        DateValue dateValue = new DateValue(row.date);
        String dateStr = DateValue.formatDate(dateValue) + " " + DateValue.formatTime(dateValue);
        holder.dateTextView.setText(dateStr);

        // The decimal setting applies to every money value and item price in this row.
        int decimals = AppSettings.getDecimalDigits();

        // Totals over all items and over checked items are kept apart; checkedItems counts the
        // checked ones for the label.
        double sumOfTotal = 0.0;
        double sumOfTotalDiscount = 0.0;
        double sumOfTotalTax = 0.0;

        double sumOfCheckedTotal = 0.0;
        double sumOfCheckedTotalDiscount = 0.0;
        double sumOfCheckedTotalTax = 0.0;

        int checkedItems = 0;

        // Per item, the discount comes off price × quantity and tax is charged on the discounted
        // amount. For example, price 10 × 3 with a 10% discount and 8% tax gives 30 - 3 = 27, plus
        // 2.16 tax, for 29.16.
        for (ShoppingDetailTable.ShoppingDetailRow vo : detailRows) {
            // A price that cannot be parsed counts as 0 in the sums.
            double price = AppSettings.toDouble(vo.price, 0.0);
            // A missing quantity counts as 1 in the sums, matching the "1" shown in the item list
            // below.
            double quantity = AppSettings.toDouble(vo.quantity, 1.0);
            // Missing discount and tax percents count as 0, so such an item adds plain price ×
            // quantity.
            double discountPercent = AppSettings.toDouble(vo.discountPercent, 0.0);
            double taxPercent = AppSettings.toDouble(vo.taxPercent, 0.0);

            double total = price * quantity;
            double discount = discountPercent * total / 100.0;
            double total2 = total - discount;

            double tax = taxPercent * total2 / 100.0;
            double total3 = total2 + tax;

            // sumOfTotal adds each item's taxed total, so discount and tax are already reflected
            // in it; the sub-lines show them separately.
            sumOfTotal += total3;
            sumOfTotalDiscount += discount;
            sumOfTotalTax += tax;

            // Checked items are summed a second time, so the selected subtotal can be shown next
            // to the full total.
            if (vo.checked) {
                sumOfCheckedTotal += total3;
                sumOfCheckedTotalDiscount += discount;
                sumOfCheckedTotalTax += tax;

                ++checkedItems;
            }
        }

        // The total line is always present, even for a list with no details, where it shows 0.
        final String sumOfTotalString = activity.getString(R.string.shop_total_sum);
        final String sumOfTotalString2 = AppSettings.formatMoney(sumOfTotal, decimals, true);
        addResultItem(holder.sumLayout, sumOfTotalString, sumOfTotalString2);

        // The discount and tax sub-lines appear only when their sums are positive.
        if (sumOfTotalDiscount > 0) {
            // The corner mark in front makes this read as a sub-line of the total above.
            final String sumOfTotalDiscountStr = CalcEnumUtils.appendStringResource(activity, R.string.shop_discount_sum, new StringBuilder("\u2514 "));
            final String sumOfTotalDiscount2 = AppSettings.formatMoney(sumOfTotalDiscount, decimals, true);
            addResultItem(holder.sumLayout, sumOfTotalDiscountStr, sumOfTotalDiscount2);
        }

        if (sumOfTotalTax > 0) {
            final String sumOfTotalTaxStr = CalcEnumUtils.appendStringResource(activity, R.string.shop_tax_sum, new StringBuilder("\u2514 "));
            final String sumOfTotalTax2 = AppSettings.formatMoney(sumOfTotalTax, decimals, true);
            addResultItem(holder.sumLayout, sumOfTotalTaxStr, sumOfTotalTax2);
        }

        // The selected block and its sub-lines appear only when at least one item is checked.
        if (checkedItems > 0) {
            // The label takes the number of checked items as its format argument.
            final String checkedItemStr = activity.getString(R.string.shop_n_item_selected, checkedItems);
            final String checkedItemStr2 = AppSettings.formatMoney(sumOfCheckedTotal, decimals, true);
            addResultItem(holder.sumLayout, checkedItemStr, checkedItemStr2);

            if (sumOfCheckedTotalDiscount > 0) {
                final String checkedItemDiscountStr = CalcEnumUtils.appendStringResource(activity, R.string.shop_discount_sum, new StringBuilder("\u2514 "));
                final String checkedItemDiscountStr2 = AppSettings.formatMoney(sumOfCheckedTotalDiscount, decimals, true);
                addResultItem(holder.sumLayout, checkedItemDiscountStr, checkedItemDiscountStr2);
            }

            if (sumOfCheckedTotalTax > 0) {
                final String checkedItemTaxStr = CalcEnumUtils.appendStringResource(activity, R.string.shop_tax_sum, new StringBuilder("\u2514 "));
                final String checkedItemTaxStr2 = AppSettings.formatMoney(sumOfCheckedTotalTax, decimals, true);
                addResultItem(holder.sumLayout, checkedItemTaxStr, checkedItemTaxStr2);
            }
        }

        // item detail
        final char multiplier = '\u00D7';
        // Second pass over the same details, now building the item lines.
        for (ShoppingDetailTable.ShoppingDetailRow shoppingDetailRow : detailRows) {
            // The price shown is the stored text formatted with the decimal setting, even when it
            // failed to parse for the sums.
            String priceStr = AppSettings.formatMoneyText(shoppingDetailRow.price, decimals, false);

            // Null or empty quantity text is displayed as "1".
            String quantityStr = shoppingDetailRow.quantity != null && shoppingDetailRow.quantity.length() != 0
                    ? shoppingDetailRow.quantity : "1";

            // Each item line reads price, a multiplication sign, then quantity.
            final String itemString = String.format("%s %c %s", priceStr, multiplier, quantityStr);
            ViewGroup vgItem = holder.resultLayout;
            boolean checked = shoppingDetailRow.checked;
            String name = shoppingDetailRow.name;

            // add item
            View rootview = (ViewGroup) this.inflater.inflate(R.layout.layout_shopping_history_result_item, null);

            // INVISIBLE rather than GONE keeps the space of the check mark for unchecked items.
            rootview.findViewById(R.id.check_textview).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);

            TextView titleTextView = (TextView) rootview.findViewById(R.id.title_textview);
            // The item name goes to the title and the price line to the value.
            titleTextView.setText(name);

            TextView valueTextView = (TextView) rootview.findViewById(R.id.value_textview);
            valueTextView.setText(itemString);

            // Item views are inflated afresh on every bind; clearing the result layout above is
            // what stops them piling up on recycled views.
            vgItem.addView(rootview);
        }

        // Shopping listeners carry only the row. Unlike the other modes, no share text is built
        // here.
        holder.rootView.setOnClickListener(new ShoppingClickListener(this, row, 0));
        holder.rootView.setOnLongClickListener(new ShoppingLongClickListener(this, row, 0));

        // Only two areas: 0 for the root view and 1 for the item list.
        holder.resultLayout.setOnClickListener(new ShoppingClickListener(this, row, 1));
        holder.resultLayout.setOnLongClickListener(new ShoppingLongClickListener(this, row, 1));

        return convertView;
    }

    /**
     * Unlike the other menus this is an instance method, and its callback receives only the row,
     * with no share text.
     */
    public final void showShoppingMenu(ShoppingHistoryTable.ShoppingHistoryRow row) {
        // Same six entries and title as the other non-calc menus.
        CharSequence[] menuItems = {
                activity.getString(R.string.menu_set_memo),
                activity.getString(R.string.menu_send_to_calc),
                activity.getString(R.string.menu_copy_to_clipboard),
                activity.getString(R.string.menu_send),
                activity.getString(R.string.menu_delete_selected),
                activity.getString(R.string.menu_delete_all_calc_history),
        };
        MainActivity activity = this.activity;
        // HistoryMenuCallback receives the adapter, the row and 0, with no share text, unlike
        // DialogActionCallback in the other menus.
        DialogUtils.showListDialog(activity,
                activity.getString(R.string.calculation_record), menuItems, false,
                new HistoryMenuCallback(this, row, 0));
    }

    /**
     * Adds one input chip to a flow layout, using the interest input item layout in every mode.
     */
    public final void addInputItem(FlowLayout parentLayout, String inputDesc) {
        // Inflated with a null parent and added without explicit layout params, so the flow layout
        // supplies its defaults.
        View rowView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView inputTextView = rowView.findViewById(R.id.text_textview);
        inputTextView.setText(inputDesc);
        parentLayout.addView(rowView);
    }

    /**
     * Always uses the interest result layout whatever the mode, unlike addResultItem.
     */
    public final void addResultItemById(LinearLayout parentLayout, int titleResId, String resultDesc) {
        // setText with an int resolves a string resource, so callers pass label ids rather than
        // label text.
        View rowView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = rowView.findViewById(R.id.title_textview);
        titleTextView.setText(titleResId);
        TextView valueTextView = rowView.findViewById(R.id.value_textview);
        valueTextView.setText(resultDesc);
        parentLayout.addView(rowView);
    }

    /**
     * Takes a Spanned title, so HTML colour and size from Html.fromHtml stay on screen.
     */
    public final void addSpannedResultItem(LinearLayout parentLayout, Spanned titleDesc, String resultDesc) {
        View rowView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = rowView.findViewById(R.id.title_textview);
        titleTextView.setText(titleDesc);
        TextView valueTextView = rowView.findViewById(R.id.value_textview);
        valueTextView.setText(resultDesc);
        parentLayout.addView(rowView);
    }

    /**
     * Modes 1, 3, 6, 7, 8 and 10 use the interest result layout; every other mode, including unit
     * price, uses the unit price result layout.
     */
    public final void addResultItem(LinearLayout parentLayout, String titleDesc, String resultDesc) {
        switch (this.mode) {
            case 1:
            case 3:
            case 6:
            case 7:
            case 8:
            case 10: {
                View rowView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
                TextView titleTextView = rowView.findViewById(R.id.title_textview);
                titleTextView.setText(titleDesc);
                TextView valueTextView = rowView.findViewById(R.id.value_textview);
                valueTextView.setText(resultDesc);
                parentLayout.addView(rowView);
                return;
            }
            // Of the builders in this class, only the unit price one reaches this branch: fuel,
            // interest and loan add results through addResultItemById, and the calc, time and VAT
            // builders add no result lines.
            default: {
                View rowView = (ViewGroup) inflater.inflate(R.layout.layout_unitprice_history_result_item, null);
                TextView titleTextView = rowView.findViewById(R.id.title_textview);
                titleTextView.setText(titleDesc);
                TextView valueTextView = rowView.findViewById(R.id.value_textview);
                valueTextView.setText(resultDesc);
                parentLayout.addView(rowView);
                return;
            }
        }
    }
}
