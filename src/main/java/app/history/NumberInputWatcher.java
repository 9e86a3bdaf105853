/*
 * A TextWatcher with three modes. Modes 0 and 1 are built with a row holder and, on each change to
 * the focused name field, save the name of a shopping row or a unit-price row; mode 1 also
 * refreshes the detail fragment. Mode 2 is built around a single EditText and reformats its text
 * after each change. It passes the plain value to an optional ValueChangeListener, rewrites the
 * field with grouping separators from formatInput, and puts the caret back at the same distance
 * from the end. Both static formatters are shared by every instance and are rebuilt by each mode-2
 * construction.
 */
package app.history;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.db.ShoppingDetailTable;
import com.bellatia.calc.tip.db.UnitPriceDetailTable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import inputs.ValueChangeListener;
import prefs.NumberSettings;
import settings.AppSettings;
import fragment.UnitPriceDetailFragment;
import fragment.UnitPriceDetailHost;
import data.DatabaseManager;
import strings.StringUtils;

public final class NumberInputWatcher implements TextWatcher {
    /**
     * Parses the integer part of a run that has a decimal separator; its pattern allows up to ten
     * fraction digits.
     */
    public static DecimalFormat decimalFormat;
    /**
     * Writes integer parts with grouping and no fraction.
     */
    public static DecimalFormat integerFormat;
    // 0: shopping item name, 1: unit price item name, 2: formatted number input
    public final int mode;
    public final Object owner;
    /**
     * The row holder in modes 0 and 1. The mode-2 constructor does not set it, so it stays null
     * unless assigned, and null skips the value report.
     */
    public Object host;

    public NumberInputWatcher(RecyclerView.ViewHolder viewHolder, ItemListAdapter adapter, int mode) {
        this.mode = mode;
        this.host = viewHolder;
        this.owner = adapter;
    }

    // Re-inserts grouping separators into every run of digits, keeping the other characters as typed.
    public static String formatInput(String input) {
        char decimalSeparator = NumberSettings.decimalSeparator;
        // Old grouping separators and no-break spaces are removed first, so reformatting already
        // formatted text gives the same result: "1,234" becomes "1234" and then "1,234" again.
        String replace = input.replace(String.valueOf(NumberSettings.groupingSeparator), "").replace(String.valueOf('\u00a0'), "");
        StringBuilder sb = new StringBuilder();
        try {
            int length = replace.length();
            int start = 0;
            for (int i = 0; i < length; i++) {
                char charAt = replace.charAt(i);
                // A run is made of digits and decimal separators. Any other character ends the
                // run: the run is formatted and the character is copied unchanged, so "1000+2000"
                // becomes "1,000+2,000".
                if ((charAt < '0' || charAt > '9') && charAt != decimalSeparator) {
                    String substring = replace.substring(start, i);
                    start = i + 1;
                    // An empty run, as with a leading operator or two operators in a row, adds
                    // only the character.
                    if (substring.length() > 0) {
                        try {
                            if (substring.contains(String.valueOf(decimalSeparator))) {
                                // The separator is escaped because split takes a regex. With '.',
                                // the run "1234.5" becomes "1,234" + "." + "5". Split keeps
                                // empty parts, so "12." and a lone "." keep their separator.
                                String[] parts = substring.split(String.format("\\%c", Character.valueOf(decimalSeparator)), -1);
                                if (parts.length > 0) {
                                    if (parts[0].length() > 0) {
                                        sb.append(integerFormat.format(decimalFormat.parse(parts[0])));
                                    }
                                    sb.append(decimalSeparator);
                                }
                                if (parts.length > 1) {
                                    sb.append(parts[1]);
                                }
                            } else {
                                // BigDecimal would drop leading zeros, so a '1' is prefixed and
                                // removed after formatting: "0012" becomes "10,012" and then
                                // "0,012".
                                boolean startsWith = substring.startsWith("0");
                                if (startsWith) {
                                    substring = "1" + substring;
                                }
                                String format = integerFormat.format(new BigDecimal(substring));
                                if (startsWith) {
                                    format = format.substring(1);
                                    char charAt2 = format.charAt(0);
                                    // If the removed '1' leaves a grouping separator in front,
                                    // that is dropped as well: "000" becomes "1,000", then ",000",
                                    // then "000".
                                    if (charAt2 < '0' || charAt2 > '9') {
                                        format = format.substring(1);
                                    }
                                }
                                sb.append(format);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    sb.append(charAt);
                }
            }
            // Whatever follows the last non-run character is formatted the same way, with no
            // trailing character.
            if (start < length) {
                String substring2 = replace.substring(start, length);
                try {
                    if (substring2.contains(String.valueOf(decimalSeparator))) {
                        String[] parts = substring2.split(String.format("\\%c", Character.valueOf(decimalSeparator)), -1);
                        if (parts.length > 0) {
                            if (parts[0].length() > 0) {
                                sb.append(integerFormat.format(decimalFormat.parse(parts[0])));
                            }
                            sb.append(decimalSeparator);
                        }
                        if (parts.length > 1) {
                            sb.append(parts[1]);
                        }
                    } else {
                        boolean startsWith2 = substring2.startsWith("0");
                        String prefixed = startsWith2 ? "1" + substring2 : substring2;
                        String format2 = integerFormat.format(new BigDecimal(prefixed));
                        if (startsWith2) {
                            format2 = format2.substring(1);
                            char charAt3 = format2.charAt(0);
                            if (charAt3 < '0' || charAt3 > '9') {
                                format2 = format2.substring(1);
                            }
                        }
                        sb.append(format2);
                    }
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (NumberFormatException e3) {
            e3.printStackTrace();
        }
        return sb.toString();
    }

    public static void initFormatters() {
        boolean useEnglishDigits;
        String language = Locale.getDefault().getLanguage();
        // Arabic and Persian locales are formatted with English digits and the app's own separators
        if (language.equals("ar") || language.equals("fa")) {
            useEnglishDigits = true;
        } else {
            useEnglishDigits = false;
        }
        // Other languages use the symbols of AppSettings.locale unchanged.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(useEnglishDigits ? Locale.ENGLISH : AppSettings.locale);
        if (useEnglishDigits) {
            decimalFormatSymbols.setDecimalSeparator(NumberSettings.decimalSeparator);
            decimalFormatSymbols.setGroupingSeparator(NumberSettings.groupingSeparator);
        }
        // The loop builds "#,##0." followed by ten '#' characters.
        String pattern = "#,##0.";
        for (int i = 0; i < 10; i++) {
            pattern = StringUtils.concat(pattern, "#");
        }
        decimalFormat = new DecimalFormat(pattern, decimalFormatSymbols);
        integerFormat = new DecimalFormat("#,###", decimalFormatSymbols);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            default:
                ((EditText) this.owner).removeTextChangedListener(this);
                int selectionStart = ((EditText) this.owner).getSelectionStart();
                // Counts the characters after the caret. Example: caret before the last digit of
                // "12345" gives 1; the result "12,345" has 6 characters, so the caret goes to 5,
                // again before '5'.
                int length = s.toString().length() - selectionStart;
                char decimalSeparator = NumberSettings.decimalSeparator;
                String replace = s.toString().replace(String.valueOf(NumberSettings.groupingSeparator), "").replace(String.valueOf('\u00a0'), "");
                ValueChangeListener valueChangeListener = (ValueChangeListener) this.host;
                if (valueChangeListener != null) {
                    // The listener gets the value without grouping and with '.' as the decimal
                    // point: with '.' grouping and ',' decimal, "1.234,5" is reported as "1234.5".
                    valueChangeListener.onValueChanged(replace.replace(decimalSeparator, '.'));
                }
                String formatInput = formatInput(s.toString());
                s.clear();
                s.append(formatInput);
                int length2 = formatInput.length();
                ((EditText) this.owner).addTextChangedListener(this);
                // A one-character result keeps the caret at 1, the end, as when the first digit is
                // typed.
                if (length2 != 1) {
                    length2 -= length;
                }
                // A negative offset is not applied, and the caret stays where the rewrite left it.
                if (length2 >= 0) {
                    ((EditText) this.owner).setSelection(length2);
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int position;
        switch (this.mode) {
            case 0:
                ShoppingDetailViewHolder itemHolder = (ShoppingDetailViewHolder) this.host;
                // Only a focused name field saves, and the position must point at an existing row;
                // an unchanged name skips the database write. Mode 0 saves only and refreshes
                // nothing.
                if (itemHolder.nameEditText.isFocused() && (position = itemHolder.getBindingAdapterPosition()) != RecyclerView.NO_POSITION && position < itemHolder.adapter.rows.size()) {
                    ShoppingDetailTable.ShoppingDetailRow row = (ShoppingDetailTable.ShoppingDetailRow) itemHolder.adapter.rows.get(position);
                    if (!row.name.equals(s.toString())) {
                        row.name = s.toString();
                        DatabaseManager.getInstance(itemHolder.adapter.context).updateShoppingDetail(itemHolder.adapter.context, row);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                UnitPriceViewHolder itemHolder2 = (UnitPriceViewHolder) this.host;
                // Mode 1 saves through updateUnitPrice and then refreshes the detail fragment when
                // a listener is attached.
                if (itemHolder2.nameEdit.isFocused() && (position = itemHolder2.getBindingAdapterPosition()) != RecyclerView.NO_POSITION) {
                    UnitPriceDetailTable.UnitPriceDetailRow detailRow = (UnitPriceDetailTable.UnitPriceDetailRow) itemHolder2.adapter.rows.get(position);
                    if (!detailRow.name.equals(s.toString())) {
                        detailRow.name = s.toString();
                        DatabaseManager.getInstance(itemHolder2.adapter.context).updateUnitPrice(itemHolder2.adapter.context, detailRow);
                        UnitPriceDetailHost unitPriceDetailHost = itemHolder2.adapter.listener;
                        if (unitPriceDetailHost != null) {
                            UnitPriceDetailFragment fragment = (UnitPriceDetailFragment) unitPriceDetailHost.fragment;
                            fragment.refresh();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Rebuilds the shared formatters, so each new mode-2 watcher picks up the current locale and
     * NumberSettings separators; the EditText is stored in owner.
     */
    public NumberInputWatcher(EditText editText) {
        this.mode = 2;
        initFormatters();
        this.owner = editText;
    }
}
