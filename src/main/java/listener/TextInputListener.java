/*
 * A single callback that carries the entered text out of the input dialog.
 */
package listener;

/**
 * Receives the text of an input dialog confirmed with OK.
 */
public interface TextInputListener {
    void onTextInput(String text);
}
