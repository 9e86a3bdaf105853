/*
 * Shows a per-country tipping guide web page inside a themed screen that has in-page search.
 * onCreate picks the page language, enables JavaScript, matches WebView dark rendering to the
 * system night mode on Android 10 and later, loads the page, hides the find bar and sets up ads.
 * onCreateOptionsMenu wires the toolbar search view: submitting text starts an asynchronous find
 * in the WebView and reveals the previous and next buttons, which onClick turns into findNext
 * calls. Submitting empty text clears the highlights and hides those buttons again. An options
 * item opens the same URL in an external app.
 */
package com.bellatia.calc.tip.ui.activity;

import device.DeviceInfo;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.base.AdBaseActivity;

import androidx.core.widget.ImageViewCompat;

import settings.AppSettings;

import helper.DialogUtils;

public class TipGuideActivity extends AdBaseActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE;

    public ImageView backgroundImageView;
    public WebView webView;
    public String guideUrl;

    public SearchView searchView;
    public ViewGroup findNavigationLayout;
    public ImageButton findPrevButton;
    public ImageButton findNextButton;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onClick(View view) {
        // Both buttons step through the matches found by the last findAllAsync call; false moves
        // backward and true moves forward.
        switch (view.getId()) {
            case R.id.find_prev_button:
                webView.findNext(false);
                break;
            case R.id.find_next_button:
                webView.findNext(true);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_guide);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tip_guide_by_country);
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

        // Only Korean has its own page; every other language falls back to English, so "ja", for
        // example, becomes "en".
        String language = AppSettings.getLocale(this).getLanguage();
        if (!language.equals("ko")) {
            language = "en";
        }
        // guideUrl is kept in a field because onOptionsItemSelected opens the same address
        // externally.
        guideUrl = "https://tipguide.example/multicalc/tip-guide.html?lang=" + language;
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Dark theme
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        // Only MODE_NIGHT_YES turns force-dark on; any other night mode sets it off. setForceDark
        // exists from API 29, hence the version check.
        final int nightMode = uiModeManager.getNightMode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setForceDark(nightMode == UiModeManager.MODE_NIGHT_YES ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }

        // The listener ignores the reported counts; moving between matches relies only on
        // findNext.
        webView.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                // Nothing to do on find results
            }
        });

        webView.loadUrl(guideUrl);

        // Find navigation
        findNavigationLayout = findViewById(R.id.find_navigation_layout);
        // Stays hidden until a non-empty query is submitted.
        findNavigationLayout.setVisibility(View.GONE);

        findPrevButton = findViewById(R.id.find_prev_button);
        findNextButton = findViewById(R.id.find_next_button);
        findPrevButton.setOnClickListener(this);
        findNextButton.setOnClickListener(this);

        // Both button icons are tinted with a 0.5 shade of the theme color, and the shade is
        // computed separately for each button.
        ImageViewCompat.setImageTintList(findPrevButton, ColorStateList.valueOf(DialogUtils.shadeColor(0.5f, AppSettings.getThemeColor(getApplicationContext()))));
        ImageViewCompat.setImageTintList(findNextButton, ColorStateList.valueOf(DialogUtils.shadeColor(0.5f, AppSettings.getThemeColor(getApplicationContext()))));

        // Ad
        adLayout = findViewById(R.id.ad_layout);
        adEmptyLayout = findViewById(R.id.ad_empty_layout);
        // initAd runs only after both ad containers have been assigned.
        initAd();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_tip_guide, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        // If the menu item has no action view, search is not wired up, but the menu is still
        // inflated and shown.
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.menu_search));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // An empty submission clears previous highlights and hides the navigation; any
                    // other text starts a new search and shows the navigation at once, before any
                    // results arrive.
                    if (TextUtils.isEmpty(s)) {
                        webView.clearMatches();
                        findNavigationLayout.setVisibility(View.GONE);
                    } else {
                        webView.findAllAsync(s);
                        findNavigationLayout.setVisibility(View.VISIBLE);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Returning false leaves typing to the SearchView's default handling; a search
                    // runs only on submit.
                    return false;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_open_browser:
                // Hands the current-language guide address to whatever app handles ACTION_VIEW for
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(guideUrl));
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
