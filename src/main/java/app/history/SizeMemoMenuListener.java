/*
 * Handles the items of the memo popup menu that SizeTableAdapter.showMemoMenu builds for one table
 * cell. Insert opens an empty text dialog answered by SizeMemoDialogListener. Edit opens the same
 * dialog prefilled with the current memo and answered by SizeMemoEditCallback. Delete asks for
 * confirmation before SizeMemoDialogListener removes the row. The cell position and the existing
 * memo row are kept so those callbacks can find the cell and the row.
 */
package app.history;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.SizeHistoryTable;

import tools.DialogUtils;

public final class SizeMemoMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SizeTableAdapter adapter;
    public final int cellColumn;
    public final int cellRow;
    /**
     * Null when the cell has no memo; in that case only the insert item is visible, so the edit
     * and delete branches can read it.
     */
    public final SizeHistoryTable.SizeHistoryRow memo;
    public SizeMemoMenuListener(SizeTableAdapter adapter, int cellRow, int cellColumn, SizeHistoryTable.SizeHistoryRow dataRowItem){
        this.adapter= adapter;
        this.cellRow= cellRow;
        this.cellColumn= cellColumn;
        this.memo= dataRowItem;
    }
    @Override public final boolean onMenuItemClick(MenuItem menuItem){
        int itemId = menuItem.getItemId();
        SizeTableAdapter adapter= this.adapter;
        SizeMemoDialogListener dialogInterface;
        if(itemId == R.id.menu_insert_memo){
            // Dialogs are built on the activity rather than the application context, because a
            // dialog needs an activity window.
            Context context = adapter.activity;
            DialogUtils.showInputDialog(context, context.getString(R.string.insert_memo), null, null, 50, adapter.activity.getString(android.R.string.ok), adapter.activity.getString(android.R.string.cancel), new SizeMemoDialogListener(this, 0));
            return true;
        } else if(itemId == R.id.menu_edit_memo) {
            Context context = adapter.activity;
            DialogUtils.showInputDialog(context, context.getString(R.string.edit_memo),
                    this.memo.memo,
                    null, 50, adapter.activity.getString(android.R.string.ok),
                    adapter.activity.getString(android.R.string.cancel),
                    new SizeMemoEditCallback(this, 24));
            return true;

        } else if(itemId == R.id.menu_delete_memo){
            Context context = adapter.activity;
            dialogInterface = new SizeMemoDialogListener(this, 1);
            DialogUtils.showConfirmDialog(context, context.getText(R.string.delete_memo), context.getText(R.string.msg_sure_delete), context.getText(android.R.string.ok), context.getText(android.R.string.cancel), true, dialogInterface);
            return true;
        }
        // Any other item id is reported as not handled, leaving it to other handlers.
        return false;
    }
}
