/*
 * Callback for a list dialog, given the tapped item's index.
 */
package callback;

/**
 * Receives the index of the item chosen in a list dialog.
 */
public interface ItemListener {
    void onItemAction(int action);
}
