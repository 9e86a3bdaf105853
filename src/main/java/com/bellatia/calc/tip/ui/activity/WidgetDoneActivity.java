/*
 * Shows a themed confirmation screen for widget setup. Tapping done returns RESULT_OK with the
 * launching intent, unchanged, as the result data and then closes the screen.
 */
package com.bellatia.calc.tip.ui.activity;

import device.DeviceInfo;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.base.BaseActivity;

import settings.AppSettings;

import helper.DialogUtils;

public class WidgetDoneActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backgroundImageView;

    public WidgetDoneActivity() {
        new Handler();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done_textview:
                // Passing back the original intent gives the caller the same extras it sent, so
                // the caller can recognise which request finished.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_widget_done);

        // Calc background
        backgroundImageView = findViewById(R.id.calc_bg_imageview);

        int colorIdx = AppSettings.getCalcBackgroundColor(getApplicationContext());
        backgroundImageView.setImageDrawable(new ColorDrawable(colorIdx));

        // theme color
        int theme_color = AppSettings.getThemeColor(getApplicationContext());
        // As on the other screens, the theme color tints the background only when DeviceInfo
        // reports color-filter support, and the status bar is a 0.1 shade of it.
        if (DeviceInfo.supportsColorFilter) {
            backgroundImageView.setColorFilter(theme_color, PorterDuff.Mode.MULTIPLY);
        }
        if (DeviceInfo.supportsStatusBarColor) {
            getWindow().setStatusBarColor(DialogUtils.shadeColor(0.1f, theme_color));
        }

        findViewById(R.id.done_textview).setOnClickListener(this);
    }
}
