package com.bellatia.calc.tip.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.history.ChooseItemAdapter;
import country.ActionHolder;
import country.CountrySelectListener;
import model.TipCountry;

/**
 * The tip guide's country chooser. A row tap returns the country's code under tip_country_code;
 * the toolbar's search filters the list by name or tip range.
 */
public class ChooseTipCountryActivity extends BaseActivity {
    public ChooseItemAdapter adapter;
    public String selectedCode;
    public SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tip_country);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tip_guide_by_country);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        selectedCode = getIntent().getStringExtra("tip_country_code");
        adapter = new ChooseItemAdapter(this, 0);
        adapter.selectionCallback = new CountrySelectListener(this);
        ActionHolder.getInstance().init(this);
        // The holder's own list is shown, since the favorite star reorders it in place.
        adapter.setData(ActionHolder.getInstance().countries, selectedCode, null);

        RecyclerView recyclerView = findViewById(R.id.country_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(adapter.findSelectedPosition());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_tip_country, menu);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint(getString(R.string.menu_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                search(query);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_tip_guide) {
            startActivity(new Intent(this, TipGuideActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the countries whose name or tip range contains query; all of them when it is empty. */
    public void search(String query) {
        ArrayList<TipCountry> countries = ActionHolder.getInstance().countries;
        if (query.length() == 0) {
            adapter.setData(countries, selectedCode, null);
            return;
        }
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        ArrayList<TipCountry> found = new ArrayList<>();
        for (TipCountry country : countries) {
            if (country.name.toLowerCase(Locale.ROOT).contains(lowerQuery)
                    || country.getDescription().toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                found.add(country);
            }
        }
        adapter.setData(found, selectedCode, query);
    }
}
