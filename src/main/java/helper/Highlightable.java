/*
 * Two hooks a row holder implements to change its look, one when it is selected and one when that
 * state is cleared.
 */
package helper;

/**
 * A row holder that shows it is being dragged.
 */
public interface Highlightable {
    void onItemSelected();

    void onItemClear();
}
