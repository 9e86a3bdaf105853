/*
 * Receives the results of the memo dialogs opened from SizeMemoMenuListener and writes them
 * through SizeHistoryStore. A confirmation deletes the memo row that the menu listener holds. Text
 * input inserts a new memo row for the cell that the menu listener recorded. Both paths then call
 * updateBounds so the table is notified and redraws; cancel and dismiss leave everything
 * unchanged.
 */
package app.history;

import android.content.Context;

import com.bellatia.calc.tip.db.SizeHistoryTable;

import data.SizeHistoryStore;
import listener.ConfirmListener;
import listener.TextInputListener;
import model.GenderType;
import model.SizeEntry;
import settings.AppSettings;

public final class SizeMemoDialogListener implements TextInputListener, ConfirmListener {
    public final SizeMemoMenuListener menuListener;
    /**
     * The int argument is not stored, so which callback fires depends only on the dialog this
     * instance is handed to.
     */
    public SizeMemoDialogListener(SizeMemoMenuListener listener, int kind){
        this.menuListener =listener;
    }
    @Override public final void onCancel(){
    }
    @Override public final void onConfirm(){
        SizeMemoMenuListener listener= this.menuListener;
        SizeTableAdapter adapter= listener.adapter;
        Context context= adapter.context;
        // Relies on the menu listener's memo being non-null, which holds because the delete item
        // is shown only for a cell that already has a memo.
        SizeHistoryStore.getInstance(context).deleteRow(context, listener.memo.id);
        adapter.updateBounds();
    }
    @Override public final void onTextInput(String text){
        SizeMemoMenuListener listener= this.menuListener;
        SizeTableAdapter adapter= listener.adapter;
        Context context= adapter.context;
        GenderType gender= adapter.gender;
        SizeEntry entry= adapter.entry;
        SizeHistoryStore sizeHistoryTable= SizeHistoryStore.getInstance(context);
        SizeHistoryTable.SizeHistoryRow row= new SizeHistoryTable.SizeHistoryRow();
        // display type 2 marks a memo row
        row.displayType= 2;
        row.genderType= gender;
        row.entry= entry;
        row.rowIndex= listener.cellRow;
        // The column index is converted back into its column key, because stored rows identify a
        // cell by row index and column name, not by column position.
        row.columnName= AppSettings.getColumnKey(AppSettings.getSizeTables(gender, entry), listener.cellColumn);
        row.memo= text;
        sizeHistoryTable.insertRow(context, row);

        adapter.updateBounds();
    }
    @Override public final void onDismiss(){
    }
}
