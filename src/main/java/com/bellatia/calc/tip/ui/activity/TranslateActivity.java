/*
 * Invites users to volunteer as translators. onCreate applies the themed background and status
 * bar, caches the app name, shows an English or localized description, and wires up the
 * participate link. Tapping that link composes an email whose subject combines the app name,
 * language code, display language and country, and whose body names the device's default language.
 * The email is opened through DialogUtils.sendEmail and the tap is logged.
 */
package com.bellatia.calc.tip.ui.activity;

import device.DeviceInfo;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.base.BaseActivity;
import com.bellatia.calc.tip.utils.Application;

import java.util.Locale;

import strings.StringUtils;

import calc.util.CalcEnumUtils;

import settings.AppSettings;

import helper.DialogUtils;

public class TranslateActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backgroundImageView;
    public String appName;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.participate_textview:
                // The three values fill the subject line built below, for instance "ko", "Korean"
                // and "KR".
                String langStr = DialogUtils.getLanguageCode();
                String curLanguage = AppSettings.getSystemLocale().getDisplayLanguage();
                String countryStr = DialogUtils.getCountry(getApplicationContext());

                StringBuilder sb = new StringBuilder("[Tip Calculator Translation][");
                // appendAll and appendAndBuild extend the same builder in order; with app name X
                // and the values above this yields "[Tip Calculator Translation][X] ko, Korean,
                // KR", passed to sendEmail as its third argument.
                CalcEnumUtils.appendAll(sb, appName, "] ", langStr, ", ");

                String email = StringUtils.appendAndBuild(sb, curLanguage, ", ", countryStr);

                // A fresh builder holds the message body, separate from the subject string.
                sb = new StringBuilder();
                sb.append("I want to participate in the volunteer translation program.\n");
                sb.append("I am familiar with English and ")
                        .append(Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)).append(".\n");
                String content = sb.toString();

                DialogUtils.sendEmail(TranslateActivity.this, null, email, content, null);

                Application application = (Application) getApplication();
                // The event is logged after the email has been requested, whether or not the user
                // actually sends it.
                application.logEvent(1L, "setting", "button_volunteer_translation", "GOOGLEPLAY");
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.join_translation_title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Calc background
        backgroundImageView = findViewById(R.id.calc_bg_imageview);

        int colorIdx = AppSettings.getCalcBackgroundColor(getApplicationContext());
        backgroundImageView.setImageDrawable(new ColorDrawable(colorIdx));

        // theme color
        int theme_color = AppSettings.getThemeColor(getApplicationContext());
        if (DeviceInfo.supportsColorFilter) {
            backgroundImageView.setColorFilter(theme_color, PorterDuff.Mode.MULTIPLY);
        }
        if (DeviceInfo.supportsStatusBarColor) {
            getWindow().setStatusBarColor(DialogUtils.shadeColor(0.1f, theme_color));
        }

        // Cached here for the subject line that onClick builds.
        appName = getString(R.string.app_name);

        findViewById(R.id.participate_textview).setOnClickListener(this);

        TextView descTextView = findViewById(R.id.translation_desc_textview);
        String lang = DialogUtils.getLanguageCode();
        // Any language code that contains "en" gets the English-specific message; all other codes
        // get the default string resource.
        if (lang.contains("en")) {
            descTextView.setText(getString(R.string.join_translation_popup_msg_en));
        } else {
            descTextView.setText(getString(R.string.join_translation_popup_msg));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
