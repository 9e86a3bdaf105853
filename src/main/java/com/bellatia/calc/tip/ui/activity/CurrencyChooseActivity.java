package com.bellatia.calc.tip.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.CurrencyTable;
import com.bellatia.calc.tip.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import app.history.ChooseItemAdapter;
import settings.AppSettings;
import callbacks.CurrencyChooserCallback;
import fragment.CurrencyItem;
import search.TextSearchUtils;
import sorting.CurrencyComparator;

/**
 * The currency chooser: the currencies with the favorites first; a row tap returns its code as
 * "currency_code" with RESULT_OK. Started with the selected code under "currency_code".
 */
public class CurrencyChooseActivity extends BaseActivity implements TextWatcher {
    public ArrayList<CurrencyItem> items;
    public ChooseItemAdapter adapter;
    public String selectedCode;
    public EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_choose);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.currency_choose_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectedCode = getIntent().getStringExtra("currency_code");
        items = CurrencyTable.loadItems(this);
        ArrayList<String> favorites = AppSettings.getFavorites(this);
        for (CurrencyItem item : items) {
            item.favorite = favorites.contains(item.code);
        }

        adapter = new ChooseItemAdapter(this, 1);
        adapter.selectionCallback = new CurrencyChooserCallback(this);
        RecyclerView recyclerView = findViewById(R.id.currency_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        afterTextChanged(null);
        recyclerView.scrollToPosition(adapter.findSelectedPosition());

        searchEdit = findViewById(R.id.search_edittext);
        searchEdit.addTextChangedListener(this);
    }

    /** The toolbar's back arrow closes the chooser without a pick. */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Sorts the currencies (favorites first) and shows those whose code or name holds the query,
     * with the match marked; a null or empty query shows them all.
     */
    @Override
    public void afterTextChanged(Editable s) {
        Collections.sort(items, new CurrencyComparator(AppSettings.getFavoriteSortType(this) == 1 ? 5 : 4));
        String query = (s == null) ? "" : s.toString().trim();
        if (query.isEmpty()) {
            adapter.setData(items, selectedCode, null);
            return;
        }
        ArrayList<CurrencyItem> shown = new ArrayList<>();
        for (CurrencyItem item : items) {
            if (TextSearchUtils.findMatch(item.code, query).matchedText.length() > 0
                    || TextSearchUtils.findMatch(item.name, query).matchedText.length() > 0) {
                shown.add(item);
            }
        }
        adapter.setData(shown, selectedCode, query);
    }
}
