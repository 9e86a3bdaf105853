/*
 * Sets up the info screen's rows. The licence and rates rows open text dialogs through
 * LinkifyClickListener; the other three rows go through onClick. The promo code path runs from the
 * dialog to checkPromoCode, which stores the code on the InfoActivity, shows a progress dialog
 * held in DialogUtils and sends the request through ServerClient. The answer is handled outside
 * this fragment. Casting getActivity to InfoActivity means the fragment must live in that
 * activity.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.InfoActivity;
import com.bellatia.calc.tip.ui.activity.TranslateActivity;
import com.bellatia.calc.tip.ui.activity.WhoHelpUsActivity;

import android.app.ProgressDialog;

import app.action.ActionHolder;
import tools.DialogUtils;
import app.history.LinkifyClickListener;
import app.server.ServerClient;

/**
 * Rows of the info screen: messages with web links, the credits and translation screens, and the
 * promo code.
 */
public class InfoFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        // LinkifyClickListener takes the message text first and the dialog title second.
        view.findViewById(R.id.info_license_row).setOnClickListener(
                new LinkifyClickListener(this, getString(R.string.info_license_text), getString(R.string.info_license_title)));
        view.findViewById(R.id.info_rates_row).setOnClickListener(
                new LinkifyClickListener(this, getString(R.string.info_rates_text), getString(R.string.info_rates_title)));
        // These three rows share this fragment as listener, and onClick picks the action by view
        // id.
        view.findViewById(R.id.info_who_help_us_row).setOnClickListener(this);
        view.findViewById(R.id.info_translate_row).setOnClickListener(this);
        view.findViewById(R.id.info_promo_code_row).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Unknown ids fall through the switch and nothing happens.
        switch (view.getId()) {
            case R.id.info_who_help_us_row:
                startActivity(new Intent(getActivity(), WhoHelpUsActivity.class));
                break;
            case R.id.info_translate_row:
                startActivity(new Intent(getActivity(), TranslateActivity.class));
                break;
            case R.id.info_promo_code_row:
                showPromoCodeDialog();
                break;
        }
    }

    private void showPromoCodeDialog() {
        // The input field is built in code and used as the dialog's whole content.
        final EditText codeEditText = new EditText(getActivity());
        codeEditText.setId(R.id.info_promo_code_edittext);
        // Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.info_promo_code)
                .setView(codeEditText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> checkPromoCode(codeEditText.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Sends the code to the server; the answer comes back as BackgroundTask mode 1. */
    public void checkPromoCode(String code) {
        // An empty code, including one that was only whitespace before trim, sends nothing and
        // shows no progress.
        if (code.isEmpty()) {
            return;
        }
        InfoActivity activity = (InfoActivity) getActivity();
        // The code is stored on the activity before the request starts.
        activity.promoCode = code;
        // Indeterminate and not cancellable, so the user cannot dismiss it while the check runs.
        // It is kept in the static DialogUtils.progressDialog, where code outside this fragment
        // can reach it.
        DialogUtils.progressDialog = ProgressDialog.show(activity, null, getString(R.string.info_promo_checking), true, false);
        // The client singleton is fetched with the application context. Request number 25 and the
        // activity are packed into the ActionHolder.
        ServerClient.getInstance(activity.getApplicationContext())
                .checkPromoCode(activity, code, new ActionHolder(25, activity, activity));
    }
}
