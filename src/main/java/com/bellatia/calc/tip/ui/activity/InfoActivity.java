package com.bellatia.calc.tip.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.base.BaseActivity;

import fragment.InfoFragment;

/**
 * Info screen: hosts the InfoFragment rows (messages, credits, translation, promo code).
 */
public class InfoActivity extends BaseActivity {
    /** The promo code last sent for checking. */
    public String promoCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.info_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.info_fragment_container, new InfoFragment()).commitNow();
        }
    }
}
