package com.bellatia.calc.tip.ui.activity.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of all the app's screens.
 */
public class BaseActivity extends AppCompatActivity {
}
