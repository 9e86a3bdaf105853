/*
 * Defines the contract DragSortCallback calls: canMove gates dragging, and moveItem applies each
 * step.
 */
package app.dragsort;

/**
 * A list whose rows can be reordered by dragging (see DragSortCallback).
 */
public interface DragSortable {
    boolean canMove();

    /** Moves a row between two adapter positions; returns false when the move is refused. */
    boolean moveItem(int fromPosition, int toPosition);
}
