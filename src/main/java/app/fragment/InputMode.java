package app.fragment;

/**
 * Hands the currency screen to its list adapter, which reaches the screen through it.
 */
public class InputMode {
    public final CurrencyFragment fragment;

    public InputMode(CurrencyFragment fragment) {
        this.fragment = fragment;
    }
}
