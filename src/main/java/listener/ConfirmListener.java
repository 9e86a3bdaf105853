package listener;

/** Receives the buttons and the dismissal of a confirm dialog. */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();

    void onDismiss();
}
