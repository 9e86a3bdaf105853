/*
 * Decides from the stored next request time whether the new-app prompt is due. If it is, it shows
 * an AlertDialog whose three buttons and cancel all call one DialogActionCallback. The prompt
 * itself is that callback's DismissListener and closes the dialog in onDismiss.
 */
package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.bellatia.calc.tip.R;

import app.history.DialogActionCallback;
import settings.AppSettings;

/**
 * The prompt for the maker's new app, shown by the main screen when "new_app_ads_next_req_time"
 * has come (never to a paid user, never after "never ask again" stored -1). The first start only
 * schedules it. Its answers go through DialogActionCallback kind 5.
 */
public final class NewAppPrompt implements DismissListener {
    public AlertDialog dialog;

    public static NewAppPrompt showIfDue(Activity activity) {
        long next = AppSettings.prefs(activity).getLong(AppSettings.KEY_NEW_APP_ADS_NEXT_REQ_TIME, 0);
        // 0 means no time has been stored yet.
        if (next == 0) {
            AppSettings.markPromptHandled(activity);
            return null;
        }
        // Checks the stored -1, a time still in the future, and premium status, in that order; any
        // of them means no dialog.
        if (next == -1 || System.currentTimeMillis() < next || AppSettings.isPremium(activity)) {
            return null;
        }
        NewAppPrompt prompt = new NewAppPrompt();
        final DialogActionCallback callback = new DialogActionCallback(prompt, activity, activity.getString(R.string.new_app_package), 5);
        // Positive calls confirmShareDialog, negative calls onDialogConfirmed, neutral calls
        // dismissAdsPrompt, and cancel calls runAction. dialog is assigned from show before any
        // button can be pressed, so onDismiss always has a dialog to close.
        prompt.dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.new_app_prompt_title)
                .setMessage(R.string.new_app_prompt_msg)
                .setPositiveButton(R.string.new_app_prompt_open, (d, which) -> callback.confirmShareDialog())
                .setNegativeButton(R.string.new_app_prompt_later, (d, which) -> callback.onDialogConfirmed())
                .setNeutralButton(R.string.new_app_prompt_never, (d, which) -> callback.dismissAdsPrompt())
                .setOnCancelListener(d -> callback.runAction())
                .show();
        return prompt;
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
