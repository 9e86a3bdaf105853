/*
 * Declares the single callback for a cancelled input dialog; it takes no arguments.
 */
package app.dialog;

/**
 * Told when an input dialog is cancelled.
 */
public interface DialogCancelListener {
    void onCancel();
}
