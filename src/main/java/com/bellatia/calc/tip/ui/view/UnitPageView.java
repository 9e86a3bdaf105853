/*
 * Converts one typed value into every unit of one UnitType. The spinner picks the source unit, the
 * EditText holds the value, and UnitListAdapter shows one converted line per unit.
 * UnitSelectListener, given this page, receives both spinner selections and text changes. refresh
 * recomputes the whole list from the current spinner position and text.
 */
package com.bellatia.calc.tip.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.util.ArrayList;

import app.history.UnitListAdapter;
import app.history.WeightedValue;
import unit.UnitSelectListener;
import unit.UnitType;

/**
 * One page of the unit converter: a unit spinner, an input and the list of the value in every unit
 * of the page's type.
 */
public final class UnitPageView extends LinearLayout {
    public final Spinner unitSpinner;
    public final EditText inputText;
    public final UnitListAdapter listAdapter = new UnitListAdapter();

    public UnitPageView(MainActivity activity, UnitType unitType) {
        super(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is true, so the layout's views go under this LinearLayout and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.view_unit_page, this, true);
        unitSpinner = findViewById(R.id.unit_spinner);
        inputText = findViewById(R.id.unit_input_edittext);

        listAdapter.unitType = unitType;
        listAdapter.context = activity;
        listAdapter.activity = activity;
        listAdapter.inflater = inflater;
        listAdapter.listener = new UnitSelectListener(this);
        // The spinner's unit names come from the adapter's array resource, so their positions must
        // match the unit indices that convert uses.
        ArrayAdapter<CharSequence> units = ArrayAdapter.createFromResource(activity, listAdapter.getUnitArrayResId(), android.R.layout.simple_spinner_item);
        units.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(units);
        ((ListView) findViewById(R.id.unit_listview)).setAdapter(listAdapter);
        // The list is filled once before the listeners are attached, so it shows values from the
        // start.
        refresh();
        unitSpinner.setOnItemSelectedListener(listAdapter.listener);
        inputText.addTextChangedListener(listAdapter.listener);
    }

    /** Converts the input from the spinner's unit into every unit of the type and redraws the list. */
    public void refresh() {
        int from = unitSpinner.getSelectedItemPosition();
        double value;
        try {
            // Empty or unparsable text counts as 0, so every unit shows 0 instead of failing.
            value = Double.parseDouble(inputText.getText().toString());
        } catch (NumberFormatException e) {
            value = 0;
        }
        UnitType type = listAdapter.unitType;
        ArrayList<WeightedValue> items = new ArrayList<>();
        // There is one item per factor of the type, each keeping its unit index i.
        // selectedPosition marks the source unit in the list.
        for (int i = 0; i < type.factors.length; i++) {
            items.add(new WeightedValue(type.convert(value, from, i), i));
        }
        listAdapter.items = items;
        listAdapter.selectedPosition = from;
        listAdapter.refresh();
    }
}
