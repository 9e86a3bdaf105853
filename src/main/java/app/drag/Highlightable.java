/*
 * Declares the callbacks DragSortCallback invokes when a drag starts on a holder and when it ends.
 */
package app.drag;

/**
 * A row holder that shows it is being dragged (the pair named setHighlight/clearHighlight).
 */
public interface Highlightable {
    void setHighlight();

    void clearHighlight();
}
