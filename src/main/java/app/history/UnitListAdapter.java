/*
 * Fills a list view with one value per unit of the current unit type, formatted for display and
 * labeled from that type's string array. items, count, unitType, activity, context and inflater
 * are set from outside; refresh copies the size of items into count, and getView reads the same
 * state for each row. formatValue picks a number format by magnitude, or degrees, minutes and
 * seconds for one angle unit. Each row gets click and long-click listeners carrying its value and
 * a text made from the value and unit label.
 */
package app.history;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import calc.util.CalcEnumUtils;
import tools.DialogUtils;
import androidx.core.content.ContextCompat;
import unit.UnitSelectListener;
import unit.UnitType;
import settings.AppSettings;

public final class UnitListAdapter extends BaseAdapter {

    /**
     * Returned by getUnitArrayResId when unitType matches none of the listed types.
     */
    public static final int NONE = 0;

    public UnitType unitType;
    public Context context;
    public MainActivity activity;
    /**
     * Each entry holds a value and its index into the unit string array of unitType.
     */
    public ArrayList<WeightedValue> items;
    /**
     * Row count read by getCount; it changes only through refresh.
     */
    public int count;
    public LayoutInflater inflater;
    /**
     * Row whose text is drawn in highlight_yellow; all others are white.
     */
    public int selectedPosition;

    public UnitSelectListener listener;

    /**
     * Maps unitType to the string array naming its units; getView and showItemMenu index that
     * array with each WeightedValue's index.
     */
    public int getUnitArrayResId() {
        if (unitType == UnitType.LENGTH) {
            return R.array.unit_length_array;
        } else if (unitType == UnitType.AREA) {
            return R.array.unit_area_array;
        } else if (unitType == UnitType.WEIGHT) {
            return R.array.unit_weight_array;
        } else if (unitType == UnitType.VOLUME) {
            return R.array.unit_volume_array;
        } else if (unitType == UnitType.TEMP) {
            return R.array.unit_temp_array;
        } else if (unitType == UnitType.TIME) {
            return R.array.unit_time_array;
        } else if (unitType == UnitType.SPEED) {
            return R.array.unit_speed_array;
        } else if (unitType == UnitType.PRESSURE) {
            return R.array.unit_pressure_array;
        } else if (unitType == UnitType.FORCE) {
            return R.array.unit_force_array;
        } else if (unitType == UnitType.WORK) {
            return R.array.unit_work_array;
        } else if (unitType == UnitType.POWER) {
            return R.array.unit_power_array;
        } else if (unitType == UnitType.ANGLE) {
            return R.array.unit_angle_array;
        } else if (unitType == UnitType.DATA) {
            return R.array.unit_data_array;
        } else if (unitType == UnitType.FUEL) {
            return R.array.unit_fuel_array;
        } else {
            return NONE;
        }
    }

    public String formatValue(WeightedValue pair) {
        double value = pair.value;
        String res = "NaN";

        // NaN is returned as the text "NaN" before any unit-specific formatting.
        if (Double.isNaN(value)) {
            return res;
        }

        // ANGLE
        if (unitType == UnitType.ANGLE && pair.index == 3) {
            // For the angle unit at index 3 the value is split into whole degrees, whole minutes
            // and leftover seconds. Example: 1.5 gives 5400 seconds, then 1 degree, 30 minutes and
            // 0 seconds, shown as 1˚ 30' 0".
            double sec = value * 3600;
            final int degree = (int) (sec / 3600);
            sec -= degree * 3600.0;
            final int minute = (int) (sec / 60);
            sec -= minute * 60.0;

            String secText;
            if (Double.isNaN(sec)) {
                secText = "";
            } else if (sec >= 1000) {
                // Seconds use the same magnitude tiers as the general branch below, applied to the
                // double directly.
                if (sec >= 1E10) {
                    secText = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new android.icu.text.DecimalFormat("#.0000E+0") : new DecimalFormat("#.0000E+0")).format(sec);
                } else if (sec >= 1E8) {
                    secText = new DecimalFormat("#,###").format(sec);
                } else if (sec >= 1E7) {
                    secText = new DecimalFormat("#,##0.#").format(sec);
                } else if (sec >= 1E6) {
                    secText = new DecimalFormat("#,##0.##").format(sec);
                } else if (sec >= 100000) {
                    secText = new DecimalFormat("#,##0.###").format(sec);
                } else if (sec >= 10000) {
                    secText = new DecimalFormat("#,##0.####").format(sec);
                } else {
                    secText = new DecimalFormat("#,##0.#####").format(sec);
                }
            } else if (sec < 1e-06 && sec > -1e-06 && sec != 0.0) {
                secText = new DecimalFormat("#.0####E0").format(sec);
            } else {
                secText = new DecimalFormat("#,##0.######").format(sec);
            }

            res = String.format("%d\u02da %d' %s\"", degree, minute, secText);
            return res;
        }

        // String.valueOf yields "Infinity" or "-Infinity" for infinite values, and both show as
        // the infinity sign.
        final String valueStr = String.valueOf(value);
        if (valueStr.contains("Infinity")) {
            res = "\u221e";
        } else if (valueStr.equals("NaN")) {
            res = "NaN";
        } else {
            // Building the BigDecimal from the double's string keeps 0.1 as 0.1 rather than its
            // full binary expansion, and stripTrailingZeros turns 2.50 into 2.5.
            BigDecimal bigValue = new BigDecimal(valueStr);
            bigValue = bigValue.stripTrailingZeros();
            // From 1000 upward, fewer fraction digits are kept as the value grows, and from
            // 10000000000 on it switches to scientific notation. Example: 123456.789 is at least
            // 100000, so #,##0.### gives 123,456.789 in an English locale.
            if (bigValue.compareTo(BigDecimal.valueOf(1000)) >= 0) {
                if (bigValue.compareTo(new BigDecimal("10000000000")) >= 0) {
                    // "E+" is ICU pattern syntax: Android's formatters accept it (android.icu from
                    // API 24), a JVM's java.text rejects it.
                    res = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new android.icu.text.DecimalFormat("#.0000E+0") : new DecimalFormat("#.0000E+0")).format(bigValue);
                } else if (bigValue.compareTo(new BigDecimal("100000000")) >= 0) { // >= 100000000
                    res = new DecimalFormat("#,###").format(bigValue);
                } else if (bigValue.compareTo(new BigDecimal("10000000")) >= 0) { // >= 10000000
                    res = new DecimalFormat("#,##0.#").format(bigValue);
                } else if (bigValue.compareTo(new BigDecimal("1000000")) >= 0) { // >= 1000000
                    res = new DecimalFormat("#,##0.##").format(bigValue);
                } else if (bigValue.compareTo(new BigDecimal("100000")) >= 0) { // >= 100000
                    res = new DecimalFormat("#,##0.###").format(bigValue);
                } else if (bigValue.compareTo(new BigDecimal("10000")) >= 0) { // >= 10000
                    res = new DecimalFormat("#,##0.####").format(bigValue);
                } else {
                    res = new DecimalFormat("#,##0.#####").format(bigValue);
                }
            } else {
                // < 1000
                String valString = AppSettings.splitString(bigValue.toPlainString(), ".")[1];
                // Below 1000 the digits after the decimal point decide the format: more than seven
                // of them starting with five zeros switch to scientific notation, unless ten or
                // more zeros lead, in which case seven fraction digits round the value, so
                // 0.000000000012 shows as 0.
                if (valString.length() > 7 && valString.startsWith("00000")) {
                    if (valString.startsWith("0000000000")) {
                        res = new DecimalFormat("#,##0.#######").format(bigValue);
                    } else {
                        res = new DecimalFormat("#.0####E0").format(bigValue);
                    }
                } else {
                    // Any other value below 1000 keeps up to seven fraction digits.
                    res = new DecimalFormat("#,##0.#######").format(bigValue);
                }
            }
        }
        return res;
    }

    /**
     * Builds a three-entry list dialog for one row: set its unit as standard, copy this row, copy
     * all units. The first entry names the unit from the type's array at pair.index, and the title
     * comes from unit_title_array at unitType's ordinal, so that array must follow UnitType's
     * order. A DialogActionCallback with mode 1 handles the choice.
     */
    public static void showItemMenu(final UnitListAdapter owner, final WeightedValue pair, final String resultText) {
        Resources res = owner.activity.getResources();
        int unitArrayId = owner.getUnitArrayResId();
        final MainActivity activity = owner.activity;

        final CharSequence[] menuArr = {
                activity.getString(R.string.menu_set_std_unit, res.getStringArray(unitArrayId)[pair.index]),
                activity.getString(R.string.menu_copy_to_clipboard),
                activity.getString(R.string.menu_copy_all_unit_to_clipboard)
        };

        String title = res.getStringArray(R.array.unit_title_array)[owner.unitType.ordinal()];

        DialogUtils.showListDialog(activity, title, menuArr, false, new DialogActionCallback(owner, pair, resultText, 1));
    }

    /**
     * Does nothing while items is null; otherwise the size of items becomes count before the
     * redraw, since getCount reads count.
     */
    public void refresh() {
        if (items == null) {
            return;
        }
        count = items.size();

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup view;
        UnitItemHolder holder = null;

        // A recycled view is reused only when its tag holds a UnitItemHolder; otherwise a new row
        // is inflated and its holder stored as the tag.
        if (convertView != null) {
            holder = (UnitItemHolder) convertView.getTag();
        }
        if (convertView != null && holder != null) {
            view = (ViewGroup) convertView;
            holder = (UnitItemHolder) convertView.getTag();
        } else {
            view = (ViewGroup) inflater.inflate(R.layout.view_unit_list_item, null);

            holder = new UnitItemHolder();
            holder.container =  view;
            holder.valueView = view.findViewById(R.id.value_textview);
            holder.unitView = view.findViewById(R.id.unit_textview);
            holder.unitDescView = view.findViewById(R.id.unit_desc_textview);
            view.setTag(holder);
        }

        final WeightedValue pair = items.get(position);

        String resultText;

        // Background alternates by position, and text colors are set on every call because
        // recycled rows keep their earlier look.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.drawable.bg_list_item_0);
        } else {
            view.setBackgroundResource(R.drawable.bg_list_item_1);
        }

        if (selectedPosition == position) {
            holder.valueView.setTextColor(ContextCompat.getColor(context, R.color.highlight_yellow));
            holder.unitView.setTextColor(ContextCompat.getColor(context, R.color.highlight_yellow));
            holder.unitDescView.setTextColor(ContextCompat.getColor(context, R.color.highlight_yellow));
        } else {
            holder.valueView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.unitView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.unitDescView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        String value = formatValue(pair);
        holder.valueView.setText(value);

        int unitArrayId = getUnitArrayResId();
        // Set unit name
        Resources res = activity.getResources();
        String[] unitArr = res.getStringArray(unitArrayId);
        // Unit entries are split at the opening parenthesis: "Meter (m)" gives unit name "Meter"
        // and appendix "(m)", and an entry without one hides the description view.
        if (unitArr.length > pair.index) {
            String unitdesc = unitArr[pair.index];
            String[] desc = unitdesc.split("\\(");
            String unitName;
            String unitAppendix = "";

            if (desc.length == 1) {
                unitName = desc[0];
            } else {
                unitName = desc[0].trim();
                unitAppendix = String.format("(%s)", desc[1].replace(")", ""));
            }

            holder.unitView.setText(unitName);
            if (unitAppendix.length() > 0) {
                holder.unitDescView.setVisibility(View.VISIBLE);
                holder.unitDescView.setText(unitAppendix);
            } else {
                holder.unitDescView.setVisibility(View.GONE);
            }
            // resultText is built by CalcEnumUtils.concatThree from the formatted value, a space
            // and the full unit entry.
            resultText = CalcEnumUtils.concatThree(value, " ", unitdesc);
        } else {
            // When pair.index is past the end of the unit array, the row is returned without unit
            // text or listeners.
            String unitAllItems = "";
            for (String itemName : unitArr) {
                unitAllItems = CalcEnumUtils.concatThree(unitAllItems, itemName, ";");
            }
            return view;
        }

        // Listeners are replaced on each call so a recycled row acts on its current pair and text:
        // a click goes to LinkifyClickListener and a long click to UnitRowLongClickListener with
        // mode 2.
        holder.container.setOnClickListener(new LinkifyClickListener(this, pair, resultText));
        holder.container.setOnLongClickListener(new UnitRowLongClickListener(this, pair, resultText, 2));

        return view;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return count;
    }

}
