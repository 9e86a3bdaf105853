/*
 * Confirm listener bound to one D-day row and the list adapter showing it.
 */
package callback;

import com.bellatia.calc.tip.db.DdayTable;

import app.db.DdayRepository;
import app.history.DdayListAdapter;
import listener.ConfirmListener;

/**
 * Deletes a D-day once its confirm dialog is answered OK, then reloads the list.
 */
public final class DeleteDdayCallback implements ConfirmListener {
    public final int position;
    public final DdayTable.DdayRow row;
    public final DdayListAdapter adapter;

    public DeleteDdayCallback(int position, DdayTable.DdayRow row, DdayListAdapter adapter) {
        this.position = position;
        this.row = row;
        this.adapter = adapter;
    }

    @Override
    public void onConfirm() {
        // Deletion goes by the row's id, not its list position; the list is then reloaded from
        // storage, so positions renumber.
        DdayRepository.getInstance(adapter.context).deleteRow(adapter.context, row.id);
        adapter.reloadRows(true);
    }

    /**
     * Cancelling or dismissing leaves the row in place.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
