/*
 * Three callbacks, one per keypad event, none of them with arguments; UnitPriceDetailHost forwards
 * them to the tip screen.
 */
package input;

/** Told by the on-screen keypad when it is shown, reset, or dismissed with its OK key. */
public interface OnKeypadEventListener {
    void onKeypadShown();

    void onKeypadReset();

    void onKeypadDismissed();
}
