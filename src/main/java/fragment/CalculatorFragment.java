/*
 * Hosts a bare CalcEditText as the fragment's whole view and lets callers splice text in at its
 * cursor, using valueInfo to size the cursor move. insertValue reads the field that onCreateView
 * sets, so it must not run before the view exists.
 */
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
        // The field is the only view, so it is built in code and no layout is inflated.
        expressionEditText = new CalcEditText(inflater.getContext());
        return expressionEditText;
    }

    /** What insertValue needs to know of the text: its length, the cursor's move after it. */
    public static Integer valueInfo(String text) {
        // The cursor moves by the full text length: inserting "45" gives 2.
        return text.length();
    }

    /** Inserts text at the cursor, replacing a selection, and puts the cursor after it. */
    public void insertValue(String text, Integer length) {
        Editable editable = expressionEditText.getText();
        // The selection ends are ordered with min and max because a backward selection has start
        // after end. Clamping to 0 turns a -1 from a field with no selection into position 0.
        int start = Math.max(0, Math.min(expressionEditText.getSelectionStart(), expressionEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(expressionEditText.getSelectionStart(), expressionEditText.getSelectionEnd()));
        // With "12+3", cursor at 2 and text "45", the result is "1245+3". A selection is
        // overwritten instead.
        editable.replace(start, end, text);
        // In that example the cursor lands at 2 + 2 = 4, just after the inserted text.
        expressionEditText.setSelection(start + length);
    }
}
