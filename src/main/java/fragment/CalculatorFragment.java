package fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.tip.ui.control.CalcEditText;

import base.BaseFragment;

/**
 * The basic calculator's expression field, as far as the history inserts into it.
 */
public class CalculatorFragment extends BaseFragment {
    public CalcEditText expressionEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        expressionEditText = new CalcEditText(inflater.getContext());
        return expressionEditText;
    }

    /** Whether text is a plain number (true) rather than an expression (false). */
    public static Boolean valueInfo(String text) {
        return text.matches("-?[0-9.,]+");
    }

    /**
     * Inserts text at the cursor, replacing a selection. An expression goes in parentheses when
     * the field already holds something, so it keeps its own order of operations.
     */
    public void insertValue(String text, Boolean isNumber) {
        Editable editable = expressionEditText.getText();
        int start = Math.max(0, Math.min(expressionEditText.getSelectionStart(), expressionEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(expressionEditText.getSelectionStart(), expressionEditText.getSelectionEnd()));
        String value = !isNumber && editable.length() > 0 ? "(" + text + ")" : text;
        editable.replace(start, end, value);
        expressionEditText.setSelection(start + value.length());
    }
}
