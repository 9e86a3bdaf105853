/*
 * Shows the settings screen: a toolbar with the settings title whose up arrow acts as Back, above
 * a container that gets a SettingsFragment on first creation only.
 */
package com.bellatia.calc.tip.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.base.BaseActivity;

import fragment.SettingsFragment;

/**
 * Hosts the settings screen.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy; commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_fragment_container, new SettingsFragment()).commitNow();
        }
    }
}
