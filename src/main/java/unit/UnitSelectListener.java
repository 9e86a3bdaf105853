/*
 * Recomputes a unit page whenever its spinner selection changes or its input text has been edited,
 * so one listener instance can be registered for both events.
 */
package unit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.tip.ui.view.UnitPageView;

/**
 * Listens to a unit page's spinner and input and recomputes the page; target is that page.
 */
public final class UnitSelectListener implements AdapterView.OnItemSelectedListener, TextWatcher {
    /**
     * Declared as Object, but the only constructor stores a UnitPageView, so the casts in the
     * callbacks hold.
     */
    public final Object target;

    public UnitSelectListener(UnitPageView target) {
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((UnitPageView) target).refresh();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only the after-edit callback refreshes, so the page recomputes once per edit and sees the
     * final text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ((UnitPageView) target).refresh();
    }
}
