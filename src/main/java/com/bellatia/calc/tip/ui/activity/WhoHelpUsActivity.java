/*
 * Credits screen that uses the same themed background and status bar as the other activities. It
 * adds two tappable rows, and each one opens an external web page through ACTION_VIEW: one for the
 * currency data source and one for the flag icons.
 */
package com.bellatia.calc.tip.ui.activity;

import device.DeviceInfo;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.base.BaseActivity;

import settings.AppSettings;

import helper.DialogUtils;

public class WhoHelpUsActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backgroundImageView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each row maps to a fixed address; clicks from any other view id fall through and do
            // nothing.
            case R.id.currency_info_layout: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://openexchangerates.org")); // Currency API info
                startActivity(intent);
                break;
            } case R.id.nation_flag_layout: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.icondrawer.com")); // Flag
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_help_us);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_who_help_us);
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

        // The background color comes from settings as a ColorDrawable and is then blended with the
        // theme color where that is supported.
        int colorIdx = AppSettings.getCalcBackgroundColor(getApplicationContext());
        backgroundImageView.setImageDrawable(new ColorDrawable(colorIdx));

        // theme color
        int theme_color = AppSettings.getThemeColor(getApplicationContext());
        // MULTIPLY combines the theme color with the background color, so the visible tint depends
        // on both settings.
        if (DeviceInfo.supportsColorFilter) {
            backgroundImageView.setColorFilter(theme_color, PorterDuff.Mode.MULTIPLY);
        }
        if (DeviceInfo.supportsStatusBarColor) {
            getWindow().setStatusBarColor(DialogUtils.shadeColor(0.1f, theme_color));
        }

        // The activity itself handles clicks on both rows, through onClick.
        findViewById(R.id.currency_info_layout).setOnClickListener(this);
        findViewById(R.id.nation_flag_layout).setOnClickListener(this);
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
