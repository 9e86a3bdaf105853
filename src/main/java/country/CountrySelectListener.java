/*
 * Holds the object that a country chooser's selection is reported to.
 */
package country;

import callback.SelectionCallback;

/** The country chooser's selection callback: target is the chooser activity. */
public final class CountrySelectListener implements SelectionCallback {
    public final Object target;

    public CountrySelectListener(Object target) {
        this.target = target;
    }
}
