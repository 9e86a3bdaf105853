/*
 * Holds the memo menu listener that opened the dialog. When text is entered, the memo row behind
 * that listener is replaced in SizeHistoryStore, and then adapter.updateBounds() is called. Only
 * kind 24 acts; any other kind ignores the input. The target is stored as Object and cast back, so
 * it must be the SizeMemoMenuListener passed to the constructor.
 */
package app.history;

import android.content.Context;

import com.bellatia.calc.tip.db.SizeHistoryTable;

import data.SizeHistoryStore;
import listener.TextInputListener;

/**
 * Kind 24: the edit-memo dialog of a size cell; the entered text replaces the memo's text.
 */
public final class SizeMemoEditCallback implements TextInputListener {
    public final int kind;
    public final Object target;

    public SizeMemoEditCallback(SizeMemoMenuListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTextInput(String text) {
        switch (kind) {
            case 24: {
                SizeMemoMenuListener menuListener = (SizeMemoMenuListener) target;
                SizeTableAdapter adapter = menuListener.adapter;
                Context context = adapter.context;
                SizeHistoryStore store = SizeHistoryStore.getInstance(context);
                SizeHistoryTable.SizeHistoryRow old = menuListener.memo;
                // The edit is a delete followed by an insert: the new row copies the old row's
                // gender, entry, row index and column, and takes the entered text as its memo.
                store.deleteRow(context, old.id);
                SizeHistoryTable.SizeHistoryRow row = new SizeHistoryTable.SizeHistoryRow();
                row.displayType = 2;
                row.genderType = old.genderType;
                row.entry = old.entry;
                row.rowIndex = old.rowIndex;
                row.columnName = old.columnName;
                row.memo = text;
                store.insertRow(context, row);
                adapter.updateBounds();
                break;
            }
        }
    }
}
