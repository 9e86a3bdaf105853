package app.dialog;

import callback.ItemListener;
import listener.TextInputListener;

/**
 * A list choice and an input text of the same dialog flow.
 */
public interface DialogResultListener extends ItemListener, TextInputListener {
}
