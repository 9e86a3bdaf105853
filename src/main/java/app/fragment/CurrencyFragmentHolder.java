/*
 * Wraps the currency screen in a final field so the adapter's listener can call back into it.
 */
package app.fragment;

/**
 * Hands the currency screen to its list adapter, which reaches the screen through it.
 */
public class CurrencyFragmentHolder {
    public final CurrencyFragment fragment;

    public CurrencyFragmentHolder(CurrencyFragment fragment) {
        this.fragment = fragment;
    }
}
