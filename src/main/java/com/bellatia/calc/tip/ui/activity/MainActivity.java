package com.bellatia.calc.tip.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.fragment.LoanFragment;
import com.bellatia.calc.tip.ui.activity.base.BillingAdBaseActivity;
import com.bellatia.calc.tip.ui.appwidget.ShortcutAppWidget;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.fragment.MenuFragment;
import app.util.DialogUtils;
import app.fragment.CurrencyFragment;
import base.BaseFragment;
import fragment.ShoppingDetailFragment;
import fragment.TipFragment;
import fragment.UnitPriceDetailFragment;
import fragment.BaseHistoryFragment;
import fragment.CalculatorFragment;
import fragment.TipFragmentCallback;
import fragment.SizeConverterFragment;
import fragment.UnitConverterFragment;
import dialog.NewAppPrompt;
import fragment.DdayFragment;
import settings.AppSettings;

/**
 * The main screen: a calculator in the content, the home menu in the first drawer and the
 * current calculator's history in the second.
 */
public class MainActivity extends BillingAdBaseActivity {
    public DrawerLayout drawerLayout;
    public View firstDrawer;
    public View secondDrawer;
    public View bottomView;
    public FloatingActionButton floatingButton;
    public DrawerLayout.DrawerListener drawerListener;
    public BaseFragment currentFragment;
    public Object currentListener;
    public Object fragmentCallback;
    /** The D-day screen's pager and the index of its edit page. */
    public ViewPager navigator;
    public int editPage;
    /** The history panel in the second drawer. */
    public BaseHistoryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        firstDrawer = findViewById(R.id.first_drawer);
        secondDrawer = findViewById(R.id.second_drawer);
        floatingButton = findViewById(R.id.floating_button);
        adLayout = findViewById(R.id.ad_layout);
        adEmptyLayout = findViewById(R.id.ad_empty_layout);
        bottomView = findViewById(R.id.bottom_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        drawerLayout.addDrawerListener(new MainDrawerListener(this));
        bottomView.addOnLayoutChangeListener(new BottomViewLayoutListener(this, 2));

        if (!AppSettings.isPremium(this)) {
            initAd();
        }
        historyFragment = BaseHistoryFragment.newInstance(10);
        getSupportFragmentManager().beginTransaction().replace(R.id.second_drawer, historyFragment).commitNow();
        showFragment(new TipFragment());
        getSupportFragmentManager().beginTransaction().replace(R.id.first_drawer, new MenuFragment()).commitNow();
        // A shortcut widget opens this screen on its calculator.
        int menuItem = getIntent().getIntExtra(ShortcutAppWidget.EXTRA_MENU_ITEM, 0);
        if (menuItem > 0) {
            onMenuClick(menuItem);
        }
        NewAppPrompt.showIfDue(this);
    }

    public void setFragmentCallback(Object callback) {
        fragmentCallback = callback;
        if (callback instanceof TipFragmentCallback) {
            ((TipFragmentCallback) callback).historyFragment = historyFragment;
        }
    }

    /** Shows the screen in the content and makes it the current one. */
    public void showFragment(BaseFragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
    }

    /** A home-menu tap: shows that calculator's screen. */
    public void onMenuClick(int code) {
        switch (code) {
            case 7:
                showFragment(new UnitPriceDetailFragment());
                break;
            case 13:
                showFragment(new ShoppingDetailFragment());
                break;
            case 1:
                showFragment(new CalculatorFragment());
                break;
            case 3:
            case 4:
            case 5:
            case 9:
            case 11:
            case 15:
            case 16:
            case 17:
                // calculators with no screen of their own: their history is the page
                showFragment(BaseHistoryFragment.newInstance(BaseHistoryFragment.modeOfMenu(code)));
                break;
            case 2:
                showFragment(new CurrencyFragment());
                break;
            case 12:
                showFragment(new TipFragment());
                break;
            case 10:
                showFragment(new UnitConverterFragment());
                break;
            case 14:
                showFragment(new SizeConverterFragment());
                break;
            case 6:
                showFragment(new LoanFragment());
                break;
            case 8:
                showFragment(new DdayFragment());
                break;
            default:
                break;
        }
        if (code < 18) {
            getSupportActionBar().setTitle(DialogUtils.getMenuNameResId(code));
        }
        if (BaseHistoryFragment.modeOfMenu(code) >= 0) {
            historyFragment.showMode(BaseHistoryFragment.modeOfMenu(code));
        }
        drawerLayout.closeDrawers();
    }

    /** After a history entry was offered to the calculator: the history panel closes. */
    public void afterHistoryInsert() {
        drawerLayout.closeDrawers();
    }
}
