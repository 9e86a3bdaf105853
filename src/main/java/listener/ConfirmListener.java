/*
 * Three callbacks, one for each way a confirm dialog can end: confirmed, cancelled or dismissed.
 */
package listener;

/**
 * Answers of a confirm dialog.
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();

    void onDismiss();
}
