package callback;

/**
 * The answers of the app's prompts and settings dialogs.
 */
public interface DialogListener {
    void runAction();

    void dismissAdsPrompt();

    void confirmShareDialog();

    void playTouchSound(int selected);

    void onKeypadSoundSelected(int index);

    void onDialogConfirmed();

    void onDialogCancelled();

    void onDialogClosed();
}
