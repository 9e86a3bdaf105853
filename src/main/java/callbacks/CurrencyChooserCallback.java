/*
 * Holds the currency chooser activity for the list adapter, which hands it the picked row.
 */
package callbacks;

import callback.SelectionCallback;

/** The currency chooser's selection callback: activity is the chooser that returns the pick. */
public final class CurrencyChooserCallback implements SelectionCallback {
    public final Object activity;

    public CurrencyChooserCallback(Object activity) {
        this.activity = activity;
    }
}
