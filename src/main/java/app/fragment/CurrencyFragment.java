/*
 * Builds the currency screen in onCreateView, then keeps it in step through refresh. Edits to the
 * amount or search field, a code returned by the chooser activity, and a row option picked through
 * the adapter's CurrencyFragmentHolder all end in setFromCurrency, setToCurrency or refresh. The
 * chosen codes live in fromCode and toCode and are saved to the default shared preferences, so
 * they survive restarts. The full currency list is loaded once into items, and each reload filters
 * a fresh list for the adapter.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.CurrencyTable;
import com.bellatia.calc.tip.ui.activity.CurrencyChooseActivity;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.util.ArrayList;

import app.history.CurrencyListAdapter;
import settings.AppSettings;
import base.BaseFragment;
import fragment.CurrencyItem;
import fragments.LockedPanelFragment;
import search.TextSearchUtils;

/**
 * The currency screen: an amount in the "from" currency converted into the "to" currency and,
 * in the list, into every currency. A search query filters the list. It keeps no history, so
 * its history panel stays locked.
 */
public class CurrencyFragment extends BaseFragment implements LockedPanelFragment, View.OnClickListener, TextWatcher {
    /** Request code of the currency chooser started for the "from" or "to" field. */
    public static int REQUEST_CODE = 1010;
    /**
     * These are the preference keys of the saved codes; onCreateView falls back to USD and EUR
     * when they are missing.
     */
    public static final String KEY_FROM_CURRENCY = "currency_from_code";
    public static final String KEY_TO_CURRENCY = "currency_to_code";

    /**
     * Holds the unfiltered currencies, loaded once per view; filtering never removes entries from
     * it.
     */
    public ArrayList<CurrencyItem> items;
    public CurrencyListAdapter adapter;
    public String fromCode;
    public String toCode;
    /** The field the chooser was opened for: 0 "from", 1 "to". */
    public int chooserField;
    public Button fromButton;
    public Button toButton;
    public EditText amountEdit;
    public EditText searchEdit;
    public TextView toAmountText;
    public TextView hintText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_currency, container, false);
        fromButton = view.findViewById(R.id.from_currency_button);
        toButton = view.findViewById(R.id.to_currency_button);
        amountEdit = view.findViewById(R.id.amount_edittext);
        searchEdit = view.findViewById(R.id.search_edittext);
        toAmountText = view.findViewById(R.id.to_amount_textview);
        hintText = view.findViewById(R.id.hint_textview);

        items = CurrencyTable.loadItems(getContext());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        fromCode = prefs.getString(KEY_FROM_CURRENCY, "USD");
        toCode = prefs.getString(KEY_TO_CURRENCY, "EUR");
        TextView dateText = view.findViewById(R.id.rate_date_textview);
        dateText.setText(getString(R.string.currency_rate_date, CurrencyTable.rateDate));

        adapter = new CurrencyListAdapter();
        adapter.activity = (MainActivity) getActivity();
        adapter.context = getContext();
        // The adapter reaches setFromCurrency and setToCurrency through this holder's fragment
        // field.
        adapter.listener = new CurrencyFragmentHolder(this);
        adapter.highlightColor = ContextCompat.getColor(getContext(), R.color.calc_keypad_red);
        RecyclerView recyclerView = view.findViewById(R.id.currency_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        fromButton.setOnClickListener(this);
        toButton.setOnClickListener(this);
        // Both fields share this watcher, so typing in either one rebuilds the list through
        // afterTextChanged.
        amountEdit.addTextChangedListener(this);
        searchEdit.addTextChangedListener(this);
        // This call runs last because refresh reads the buttons, the hint text and the adapter set
        // up above.
        refresh(true);
        return view;
    }

    /**
     * Redraws the screen; with reload the list is built again for the current "from" currency,
     * amount and search query.
     */
    public void refresh(boolean reload) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The hint stays visible until is_currency_list_click_xp is stored as true.
        hintText.setVisibility(prefs.getBoolean("is_currency_list_click_xp", false) ? View.GONE : View.VISIBLE);
        fromButton.setText(fromCode);
        toButton.setText(toCode);

        double amount = getAmount();
        double fromRate = AppSettings.getRate(fromCode);
        // Rates share one base, so the amount is scaled by the "to" rate over the "from" rate: 10
        // with a from rate of 2 and a to rate of 3 gives 15. A zero from rate yields 0 instead of
        // the Infinity or NaN that double division would give.
        double toAmount = (fromRate == 0.0) ? 0.0 : amount * AppSettings.getRate(toCode) / fromRate;
        toAmountText.setText(AppSettings.formatDecimal(toAmount, AppSettings.getDecimalPlaces(getContext()), false));

        // setData receives only fromCode, amount and query, so a change of the "to" currency needs
        // just a redraw of the existing rows.
        if (!reload) {
            adapter.notifyDataSetChanged();
            return;
        }
        String query = searchEdit.getText().toString().trim();
        ArrayList<String> favorites = AppSettings.getFavorites(getContext());
        ArrayList<CurrencyItem> shown = new ArrayList<>();
        for (CurrencyItem item : items) {
            // Favourites are refreshed on every item, including the items the query hides.
            item.favorite = favorites.contains(item.code);
            // A row is kept when the query is empty or when its code or its name gives a non-empty
            // matchedText.
            if (query.isEmpty() || TextSearchUtils.findMatch(item.code, query).matchedText.length() > 0
                    || TextSearchUtils.findMatch(item.name, query).matchedText.length() > 0) {
                shown.add(item);
            }
        }
        adapter.setData(shown, fromCode, amount, query.isEmpty() ? null : query);
    }

    /** The typed amount; an empty field counts as 1, as the list counts it. */
    public double getAmount() {
        // Commas are stripped as grouping marks, so "1,250.5" parses as 1250.5.
        String text = amountEdit.getText().toString().replace(",", "");
        double amount = 0.0;
        try {
            amount = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // not a number yet: treated as empty
        }
        // A failed parse and a typed 0 both come out as 1, while negative amounts pass through
        // unchanged.
        return (amount == 0.0) ? 1.0 : amount;
    }

    public void setFromCurrency(String code) {
        fromCode = code;
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(KEY_FROM_CURRENCY, code).apply();
        // This is a full reload, since the list is priced from the "from" currency.
        refresh(true);
    }

    public void setToCurrency(String code) {
        toCode = code;
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(KEY_TO_CURRENCY, code).apply();
        refresh(false);
    }

    /** Opens the currency chooser for the tapped field. */
    @Override
    public void onClick(View v) {
        // Any view other than fromButton counts as the "to" field, and the choice is kept so
        // onActivityResult knows which field to set.
        chooserField = (v == fromButton) ? 0 : 1;
        Intent intent = new Intent(getContext(), CurrencyChooseActivity.class);
        // The chooser receives the field's current code under currency_code, the same key the
        // result is read from.
        intent.putExtra("currency_code", chooserField == 0 ? fromCode : toCode);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancel or a missing intent leaves both codes unchanged.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String code = data.getStringExtra("currency_code");
        if (chooserField == 0) {
            setFromCurrency(code);
        } else {
            setToCurrency(code);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This fires for both the amount and the search field, which cannot be told apart here, so
        // every edit reloads the list.
        refresh(true);
    }
}
