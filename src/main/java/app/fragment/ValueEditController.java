/*
 * Holds a request code and a refresh hook that does nothing when called.
 */
package app.fragment;

/**
 * The controller of the value edit screen as far as EditTextTouchListener's default mode reads
 * it. No screen of this build opens that screen, so nothing is shown to refresh.
 */
public class ValueEditController {
    public static final int REQUEST_CODE = 1014;

    public void refresh() {
    }
}
