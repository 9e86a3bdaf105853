/*
 * Shows one row per currency with its flag, code, name, rate against a chosen base currency and
 * the converted amount. setData copies the given items and stores the base currency, the amount to
 * convert and an optional search query; applyFavorites then moves favorite currencies to the top,
 * fixes the row count and redraws. Each bind works out the row's rate from AppSettings rates,
 * colors the query inside the code and name, and attaches click and long-click listeners tied to
 * that item. showCurrencyOptions opens a two-choice dialog for an item and, on first use, records
 * a preference flag and refreshes the fragment.
 */
package app.history;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.util.ArrayList;

import app.action.ActionHolder;
import helpers.StringUtils;
import tools.DialogUtils;
import app.fragment.CurrencyFragment;
import fragment.CurrencyItem;
import app.fragment.CurrencyFragmentHolder;
import prefs.PrefUtils;
import search.SearchMatch;
import search.TextSearchUtils;
import settings.AppSettings;

public final class CurrencyListAdapter extends ItemListAdapter {

    public MainActivity activity;
    public Context context;
    public ArrayList<CurrencyItem> items;
    public CurrencyFragmentHolder listener;
    /**
     * Row count reported to the RecyclerView. Only applyFavorites updates it, so a change to items
     * does not show until that method runs.
     */
    public int itemCount;
    /**
     * Amount in the base currency that each row converts; setData stores 1 in place of 0. Binding
     * reads it as this.baseRate because a local of the same name holds the base currency's rate.
     */
    public double baseRate;
    /**
     * Null means no search; otherwise binding colors the matched part of each code and name with
     * highlightColor.
     */
    public String searchQuery;
    public int highlightColor;
    public String baseCurrency;

    @Override
    public int getItemViewType(final int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        CurrencyItem item = items.get(position);
        CurrencyListViewHolder itemHolder = (CurrencyListViewHolder) holder;

        // Background and star are set on every bind because a reused holder may still show another
        // item's state.
        int bgColorResId = ((position % 2 == 0) ? R.color.list_item_bg_0 : R.color.list_item_bg_1);
        itemHolder.rootView.setBackgroundResource(bgColorResId);

        int favResId = (item.favorite ? R.drawable.ic_setting_favorite : R.drawable.ic_setting_favorite_off);
        itemHolder.starImage.setImageResource(favResId);

        String code = item.code;
        int flagResId = AppSettings.getFlagResId(code);
        // -1 means there is no flag resource, and the image is then cleared.
        if (flagResId != -1) {
            itemHolder.flagImage.setImageResource(flagResId);
        } else {
            itemHolder.flagImage.setImageDrawable(null);
        }

        String desc = item.name;
        if (searchQuery == null) {
            itemHolder.codeText.setText(code);
            itemHolder.descText.setText(desc);
        } else {
            String matched;
            int start;

            // setSpan runs without a check, so the start and matched length from findMatch must
            // lie inside the text; the colored range runs from start up to start plus the match
            // length.
            SearchMatch matchResult = TextSearchUtils.findMatch(code, searchQuery);
            matched = matchResult.matchedText;
            start = matchResult.start;
            SpannableString codeStr = new SpannableString(code);
            codeStr.setSpan(new ForegroundColorSpan(highlightColor), start, start + matched.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemHolder.codeText.setText(codeStr);

            matchResult = TextSearchUtils.findMatch(desc, searchQuery);
            matched = matchResult.matchedText;
            start = matchResult.start;
            SpannableString descStr = new SpannableString(desc);
            descStr.setSpan(new ForegroundColorSpan(highlightColor), start, start + matched.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemHolder.descText.setText(descStr);
        }

        // The BYR row takes the BYN rate multiplied by 10000 and stores it on the item before the
        // conversion below reads it.
        if (code.equals("BYR")) {
            item.rate = 10000 * AppSettings.getRate("BYN");
        }

        // This local is the base currency's rate and shadows the amount field. Example: item.rate
        // 2.0 with a base rate of 0.5 gives codeRate 4.0, and an amount of 3 then shows 12.0. A
        // base rate of 0 leaves both values at 0.0.
        double baseRate = AppSettings.getRate(baseCurrency);
        double codeRate = 0.0;
        double codeRevRate = 0.0;

        if (baseRate != 0.0) {
            codeRate = item.rate / baseRate;
            codeRevRate = this.baseRate * codeRate;
        }

        // rate
        Context context = this.context;
        int numfmt = AppSettings.getDecimalPlaces(context);
        // Builds "(1 BASE = rate CODE)", with the rate formatted to the decimal places read from
        // AppSettings.
        String rateStr = "(" + AppSettings.formatNumber("1") + " " + baseCurrency + " = " +
                AppSettings.formatDecimal(codeRate, numfmt, false) + " " + code + ")";
        itemHolder.rateText.setText(rateStr);

        // amount
        String amountStr = AppSettings.formatDecimal(codeRevRate, numfmt, false);
        itemHolder.amountText.setText(amountStr);

        // 즐겨 찾기 글자 색
        int textColorId = item.favorite ? R.color.currency_favorite_text : R.color.white;
        itemHolder.codeText.setTextColor(ContextCompat.getColor(context, textColorId));
        itemHolder.descText.setTextColor(ContextCompat.getColor(context, textColorId));
        itemHolder.amountText.setTextColor(ContextCompat.getColor(context, textColorId));

        // Listeners are made again on each bind so that a reused holder acts on the item it now
        // shows.
        itemHolder.rootView.setOnClickListener(new MultiClickListener(0, this, item));
        itemHolder.rootView.setOnLongClickListener(new ItemLongClickListener(this, item));
    }

    public static void showCurrencyOptions(CurrencyListAdapter adapter, final CurrencyItem item) {
        Context context = adapter.context;
        boolean wasShown;
        if (context == null) { // 죽은 경우 방어 코드
            wasShown = false;
        } else {
            wasShown = PrefUtils.getBoolean(context, 0, "is_currency_list_click_xp", false);
        }

        // The flag is read and written only when there is a context. With a null context the
        // fragment is still refreshed but nothing is stored, so the refresh happens again on every
        // later call.
        if (!wasShown) {
            if (context != null) {
                StringUtils.setBooleanPref(context, 0, "is_currency_list_click_xp", true);
            }
            if (adapter.listener != null) {
                CurrencyFragment fragment = adapter.listener.fragment;
                fragment.refresh(false);
            }
        }

        // The dialog title is "CODE - name". The two entries and the selection go to an
        // ActionHolder built with action 10, this adapter and the item.
        CharSequence[] items = new CharSequence[] {
                adapter.activity.getString(R.string.set_to_from_currency),
                adapter.activity.getString(R.string.set_to_to_currency)
        };

        DialogUtils.showItemsDialog(adapter.activity, item.code + " - " + item.name,
                items, false, new ActionHolder(10, adapter, item));
    }

    /**
     * The RecyclerView lifecycle hooks below do nothing in this adapter.
     */
    @Override
    public void onAttachedToRecyclerView() {

    }

    @Override
    public void onDetachedFromRecyclerView() {

    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final RecyclerView parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_currency_list_item, parent, false);
        return new CurrencyListViewHolder(this, view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(@NonNull final RecyclerView parent) {
        return null;
    }

    /**
     * Copies items into the adapter's own list and reuses that list after the first call, so later
     * edits to the caller's list do not reach the rows. An amount of 0 is stored as 1, so each row
     * then shows the value of one base unit.
     */
    public void setData(ArrayList<CurrencyItem> items, String baseCurrencyStr, double baseRate, String searchQuery) {
        if (baseRate == 0.0) {
            baseRate = 1.0;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        this.items.addAll(items);
        this.baseCurrency = baseCurrencyStr;
        this.baseRate = baseRate;
        this.searchQuery = searchQuery;

        applyFavorites(false);
    }

    /**
     * Each favorite code that is found gets pulled out and put at index 0, so favorites end up
     * above the rest in reverse of their stored order. Example: items X, A, B with favorites A
     * then B become A, X, B and then B, A, X. Codes not present in items are skipped. With
     * excludeFav true, only the count and the redraw run.
     */
    public void applyFavorites(boolean excludeFav) {
        if (items == null) {
            return;
        }

        // Reordering removes and reinserts, so the size taken here stays correct.
        itemCount = items.size();

        if (excludeFav == false) {
            // get the list of favorite items.
            ArrayList<String> favorites = AppSettings.getFavorites(context);

            for (String code : favorites) {
                CurrencyItem fitem = null;

                for (int i = 0; i < items.size(); i++) {
                    CurrencyItem item = items.get(i);
                    if (item.code.equals(code)) {
                        fitem = items.remove(i);
                        fitem.favorite = true;
                        break;
                    }
                }

                if (fitem != null) {
                    items.add(0, fitem);
                }
            }
        }

        notifyDataSetChanged();
    }

}
