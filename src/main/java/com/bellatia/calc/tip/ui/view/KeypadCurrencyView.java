/*
 * Builds a four-row keypad of buttons from KEYS, each tagged with its key string. Every tap goes
 * through onClick to the MultiEditText set by setEditText and to the listener. freshInput is the
 * only state kept between taps: setEditText and reset raise it, and the next digit or dot key
 * first clears the field.
 */
package com.bellatia.calc.tip.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellatia.calc.tip.ui.control.MultiEditText;

import app.history.DialogActionCallback;
import fragment.SettingsFragment;
import input.OnKeypadEventListener;

/**
 * The on-screen keypad for amounts. Its keys edit the field handed to it by setEditText; the
 * first digit after a field is handed over replaces the field's value. OK reports
 * onKeypadDismissed, C clears the field and reports onKeypadReset. Each key plays the chosen touch
 * sound.
 */
public class KeypadCurrencyView extends LinearLayout implements View.OnClickListener {
    /**
     * Each row sums to four width units, since OK takes weight 2 in the shorter last row.
     */
    public static final String[][] KEYS = {
            {"7", "8", "9", "C"},
            {"4", "5", "6", "DEL"},
            {"1", "2", "3", "."},
            {"0", "00", "OK"}};

    public OnKeypadEventListener listener;
    public MultiEditText editText;
    public boolean freshInput = true;

    public KeypadCurrencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] keys : KEYS) {
            LinearLayout row = new LinearLayout(context);
            for (String key : keys) {
                Button button = new Button(context);
                button.setText(key.equals("DEL") ? "\u2190" : key);
                // The tag, not the shown label, drives onClick, so DEL can show a different label.
                button.setTag(key);
                button.setOnClickListener(this);
                row.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                        key.equals("OK") ? 2f : 1f));
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setOnKeypadListener(OnKeypadEventListener listener) {
        this.listener = listener;
    }

    public void setEditText(MultiEditText editText) {
        this.editText = editText;
        freshInput = true;
    }

    /**
     * Lays the keys out width wide; the rows share the keypad's height (height, as its layout
     * gives it) equally.
     */
    public void setDimensions(int width, int height) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each row gets the given width and shares the vertical space by weight 1.
            getChildAt(i).setLayoutParams(new LayoutParams(width, 0, 1f));
        }
    }

    public void reset() {
        freshInput = true;
    }

    @Override
    public void onClick(View view) {
        String key = (String) view.getTag();
        // Every key, OK and C included, plays the touch sound chosen in settings before it acts.
        new DialogActionCallback(this, getContext(), null, 4).playTouchSound(SettingsFragment.getTouchSound(getContext()));
        switch (key) {
            case "OK":
                if (listener != null) {
                    listener.onKeypadDismissed();
                }
                break;
            case "C":
                if (editText != null) {
                    // C empties the field but leaves freshInput as it is; the field is empty
                    // either way.
                    editText.setTextWithFormat("");
                }
                if (listener != null) {
                    listener.onKeypadReset();
                }
                break;
            case "DEL":
                if (editText != null) {
                    editText.deleteLast();
                    // After a delete, the next digit appends to what is left instead of replacing
                    // it.
                    freshInput = false;
                }
                break;
            default:
                if (editText != null) {
                    // The first key after a field is handed over replaces its value: "." on "12.5"
                    // gives "0.", and "7" gives "7".
                    if (freshInput) {
                        editText.setTextWithFormat("");
                        freshInput = false;
                    }
                    // inputKey ignores a key that would go past the field's digit limits.
                    editText.inputKey(key);
                }
                break;
        }
    }
}
