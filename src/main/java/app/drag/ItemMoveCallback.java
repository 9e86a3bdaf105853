/*
 * Adapts the onItemMove name to DragSortable. Moving is always allowed, and moveItem passes the
 * positions and the result straight through to onItemMove.
 */
package app.drag;

import app.dragsort.DragSortable;

/**
 * A list that takes drag moves under the names onItemMove/onDragFinished; the drag helper
 * (DragSortCallback) reaches it as a DragSortable.
 */
public interface ItemMoveCallback extends DragSortable {
    boolean onItemMove(int fromPosition, int toPosition);

    void onDragFinished();

    @Override
    default boolean canMove() {
        return true;
    }

    @Override
    default boolean moveItem(int fromPosition, int toPosition) {
        return onItemMove(fromPosition, toPosition);
    }
}
