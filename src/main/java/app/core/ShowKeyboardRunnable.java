/*
 * Shows the soft keyboard for a list row's name field when run. The adapter supplies the context
 * for the InputMethodManager, and the holder supplies the field to show it for.
 */
package app.core;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.history.ShoppingDetailAdapter;
import app.history.ShoppingDetailViewHolder;
import app.history.UnitPriceAdapter;
import app.history.UnitPriceViewHolder;

/**
 * Work posted to a row's name field after it took focus: kind 16 shows the keyboard on a
 * shopping list row, kind 17 on a unit price row.
 */
public final class ShowKeyboardRunnable implements Runnable {
    public final int kind;
    public final Object adapter;
    public final Object holder;

    public ShowKeyboardRunnable(int kind, Object adapter, Object holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        // The kind picks the adapter and holder types that the untyped fields are cast to, so they
        // must match or the cast throws.
        switch (kind) {
            case 16: {
                Context context = ((ShoppingDetailAdapter) adapter).context;
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT makes this an implicit request that the system may decline, not a
                // forced show.
                imm.showSoftInput(((ShoppingDetailViewHolder) holder).nameEditText, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
            // Every kind other than 16, not just 17, is treated as a unit price row.
            default: {
                Context context = ((UnitPriceAdapter) adapter).context;
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(((UnitPriceViewHolder) holder).nameEdit, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
        }
    }
}
