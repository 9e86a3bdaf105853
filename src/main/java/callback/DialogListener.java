/*
 * One listener shared by several dialogs; each button or close calls its matching method.
 */
package callback;

/**
 * The answers of the app's prompts and settings dialogs.
 */
public interface DialogListener {
    void runAction();

    void dismissAdsPrompt();

    void confirmShareDialog();

    void onDialogConfirmed();

    void onDialogCancelled();

    void onDialogClosed();
}
