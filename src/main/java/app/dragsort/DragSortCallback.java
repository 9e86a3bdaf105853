/*
 * Drives ItemTouchHelper from a DragSortable. The list's canMove turns long-press dragging on or
 * off, getMovementFlags limits drags to vertical moves, and onMove hands the two positions to
 * moveItem. Holders of either highlight interface are marked when a drag starts and unmarked in
 * clearView.
 */
package app.dragsort;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HeaderRecyclerAdapter;

/**
 * Long-press drag of the rows of a {@link DragSortable} list, attached with
 * {@code new ItemTouchHelper(new DragSortCallback(adapter)).attachToRecyclerView(rv)}.
 * The settings row does not move; the dragged row is highlighted while it moves. No swipe.
 */
public class DragSortCallback extends ItemTouchHelper.Callback {
    public final DragSortable list;

    public DragSortCallback(DragSortable list) {
        this.list = list;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return list.canMove();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags keep the settings row, and every row of a list that cannot move, from being
        // picked up at all.
        if (!list.canMove() || viewHolder.getItemViewType() == HeaderRecyclerAdapter.SETTINGS_VIEW_TYPE) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
            @NonNull RecyclerView.ViewHolder target) {
        // Binding adapter positions index the list's own rows. The returned boolean tells
        // ItemTouchHelper whether to treat the move as done.
        return list.moveItem(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // helper.Highlightable is checked first, so a holder implementing both interfaces only
            // gets onItemSelected.
            if (viewHolder instanceof helper.Highlightable) {
                ((helper.Highlightable) viewHolder).onItemSelected();
            } else if (viewHolder instanceof app.drag.Highlightable) {
                ((app.drag.Highlightable) viewHolder).setHighlight();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The super call runs first, so ItemTouchHelper resets the dragged view before the
        // highlight is cleared.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof helper.Highlightable) {
            ((helper.Highlightable) viewHolder).onItemClear();
        } else if (viewHolder instanceof app.drag.Highlightable) {
            ((app.drag.Highlightable) viewHolder).clearHighlight();
        }
    }
}
