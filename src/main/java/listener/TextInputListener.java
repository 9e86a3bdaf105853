package listener;

/** Receives the text confirmed in a text input dialog. */
public interface TextInputListener {
    void onTextInput(String text);
}
