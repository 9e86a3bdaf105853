/*
 * Implemented by screens such as ShoppingDetailFragment, which load the row with that id.
 */
package fragment;

/**
 * Receives the id of a history row to hand back to its calculator ("Send to calculator").
 */
public interface HistoryItemListener {
    void onItemSelected(int rowId);
}
