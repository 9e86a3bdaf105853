/*
 * Feeds a RecyclerView picker that lists tip countries when mode is 0 and currencies for any other
 * mode, marking favorites, the current selection and search hits. A caller passes the list, the
 * selected code and an optional search string to setData, which stores them and caches the row
 * count. getItemCount, findSelectedPosition and onBindViewHolder all read that shared state, so
 * setData must run before the list is shown. onCreateViewHolder inflates a country or currency row
 * layout by mode, and onBindViewHolder casts items and holders to the matching types, so the list
 * contents must agree with mode.
 */
package app.history;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;

import java.util.ArrayList;

import callback.SelectionCallback;
import common.ScreenUtils;
import model.TipCountry;
import fragment.CurrencyItem;
import search.SearchMatch;
import search.TextSearchUtils;
import settings.AppSettings;

public final class ChooseItemAdapter extends ItemListAdapter {
    /**
     * Set once in the constructor: 0 means TipCountry items shown in CountryViewHolder rows, and
     * any other value means CurrencyItem items shown in CurrencyViewHolder rows.
     */
    public final int mode;
    /**
     * Size of items as copied by setData; getItemCount reports this value, so items changed in
     * place are not counted until setData runs again.
     */
    public int itemCount;
    /**
     * When null, rows show plain text; otherwise the matched part of each name, description or
     * code is colored.
     */
    public String searchText;
    public SelectionCallback selectionCallback;
    public ArrayList items;
    /**
     * Code of the chosen entry, compared with each item's code to show the check mark; null hides
     * every check mark.
     */
    public String selectedCode;
    public final Context context;
    /**
     * Resolved once from a color resource and used as the foreground color of search matches.
     */
    public final int favoriteColor;

    public ChooseItemAdapter(Context context, int mode) {
        this.mode = mode;

        switch (mode) {
            case 0:
                // Keeps the application context rather than the one passed in, and uses it later
                // to resolve text colors while binding.
                this.context = context.getApplicationContext();
                favoriteColor = ContextCompat.getColor(context, R.color.calc_keypad_red);
                break;
            default:
                this.context = context.getApplicationContext();
                favoriteColor = ContextCompat.getColor(context, R.color.calc_keypad_red);
                break;
        }
    }

    /**
     * Stores the given list reference as is, so later edits to data are seen by binding but not by
     * the cached count until the next setData call.
     */
    public void setData(ArrayList data, String selectedCode, String searchText) {
        ArrayList items = data;

        this.items = items;
        this.selectedCode = selectedCode;
        this.searchText = searchText;

        switch (mode) {
            case 0:
                itemCount = items.size();
                notifyDataChanged();
                break;
            default:
                itemCount = items.size();
                notifyDataChanged();
                break;
        }
    }

    /**
     * Scans items for the first entry whose code equals selectedCode and returns its index; with
     * no match or a null selectedCode it returns 0, the first row. Example: codes CA, US, MX with
     * selectedCode US give 1.
     */
    public int findSelectedPosition() {
        int res = 0;
        switch (mode) {
            case 0:
                for (int i = 0; i < items.size(); i ++) {
                    TipCountry countryItem = (TipCountry) items.get(i);
                    if (countryItem.code.equals(selectedCode)) {
                        res = i;
                        break;
                    }
                }
                break;
            default:
                for (int i = 0; i < items.size(); i ++) {
                    CurrencyItem currencyItem = (CurrencyItem) items.get(i);
                    if (currencyItem.code.equals(selectedCode)) {
                        res = i;
                        break;
                    }
                }
                break;
        }
        return res;
    }

    /**
     * Every row uses view type 0; onCreateViewHolder picks the layout from mode instead.
     */
    @Override
    public int getItemViewType(int position) {
        switch (mode) {
        case 0:
            return 0;
        default:
            return 0;
        }
    }

    /**
     * No header holder is built, and hasHeader below reports false.
     */
    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(RecyclerView parent) {
        switch (mode) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        switch (mode) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tip_country_choose_item, parent, false);
                return new CountryViewHolder(this, view);
            default:
                View cview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_currency_choose_item, parent, false);
                return new CurrencyViewHolder(this, cview);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vholder, int position) {
        // Drawable shown on the star of non-favorites in both modes.
        @DrawableRes
        int checkRes = R.drawable.ic_setting_favorite_off;
        switch (mode) {
            case 0:
                TipCountry countryItem = (TipCountry) items.get(position);
                CountryViewHolder holder = (CountryViewHolder)vholder;
                // Even positions get list_item_bg_0 and odd ones list_item_bg_1, so rows
                // alternate; the background is set on every bind because holders are reused.
                int bgRes = (position % 2 == 0 ? R.color.list_item_bg_0 : R.color.list_item_bg_1);
                holder.itemView.setBackgroundResource(bgRes);

                int starRes = countryItem.favorite ? R.drawable.ic_setting_favorite : checkRes;
                holder.starView.setImageResource(starRes);
                // The entry with code "none" hides its star while keeping its space in the row
                // layout.
                holder.starView.setVisibility(countryItem.code.equals("none") ? View.INVISIBLE : View.VISIBLE);

                // Flags are looked up by name, e.g. code "US" gives "tflag_us"; on -1 the image is
                // cleared, so a recycled row does not keep its old flag.
                String ccode = countryItem.code.toLowerCase();
                String tflagTag = "tflag_" + ccode;
                int flagResId = ScreenUtils.getResourceId(R.drawable.class, tflagTag);
                if (flagResId != -1) {
                    holder.flagView.setImageResource(flagResId);
                } else {
                    holder.flagView.setImageDrawable(null);
                }

                // getDescription may be empty; an empty description collapses descView with GONE
                // instead of leaving a blank line.
                String desc = countryItem.getDescription();
                if (searchText == null) {
                    holder.nameView.setText(countryItem.name);
                    if (desc.length() == 0) {
                        holder.descView.setVisibility(View.GONE);
                    } else {
                        holder.descView.setText(desc);
                        holder.descView.setVisibility(View.VISIBLE);
                    }
                } else {
                    String fullName = countryItem.name;
                    // findMatch gives a start index and the matched text; the span runs from start
                    // up to start plus that text's length, end exclusive. Example: a reported
                    // start of 7 with matched text of length 4 colors characters 7 to 10.
                    SearchMatch match = TextSearchUtils.findMatch(fullName, searchText);
                    SpannableString ss = new SpannableString(fullName);
                    ss.setSpan(new ForegroundColorSpan(favoriteColor), match.start, match.start + match.matchedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.nameView.setText(ss);

                    if (desc.length() == 0) {
                        holder.descView.setVisibility(View.GONE);
                    } else {
                        match = TextSearchUtils.findMatch(desc, searchText);
                        ss = new SpannableString(desc);
                        ss.setSpan(new ForegroundColorSpan(favoriteColor), match.start, match.start + match.matchedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.descView.setText(ss);
                        holder.descView.setVisibility(View.VISIBLE);
                    }
                }

                // Favorites get currency_favorite_text and others white; both text views are set
                // on each bind so a recycled row never keeps a favorite color.
                int textColor = countryItem.favorite ? R.color.currency_favorite_text : R.color.white;
                holder.nameView.setTextColor(ContextCompat.getColor(context, textColor));
                holder.descView.setTextColor(ContextCompat.getColor(context, textColor));

                // Only the row whose code equals selectedCode shows the check; INVISIBLE keeps its
                // space in the row.
                int chkVisibility = (selectedCode != null && selectedCode.equals(countryItem.code) ? View.VISIBLE : View.INVISIBLE);
                holder.checkView.setVisibility(chkVisibility);
                break;
            default:
                CurrencyItem currencyItem = (CurrencyItem) items.get(position);
                CurrencyViewHolder cholder = (CurrencyViewHolder)vholder;
                // Currency rows repeat the country steps, except that the flag comes from
                // AppSettings.getFlagResId by code, the first text view shows the code and the
                // description view is never hidden.
                bgRes = (position % 2 == 0 ? R.color.list_item_bg_0 : R.color.list_item_bg_1);
                cholder.itemView.setBackgroundResource(bgRes);

                starRes = currencyItem.favorite ? R.drawable.ic_setting_favorite : checkRes;
                cholder.starImageView.setImageResource(starRes);

                ccode = currencyItem.code;

                flagResId = AppSettings.getFlagResId(ccode);
                if (flagResId != -1) {
                    cholder.flagImageView.setImageResource(flagResId);
                } else {
                    cholder.flagImageView.setImageDrawable(null);
                }

                desc = currencyItem.name;

                if (searchText == null) {
                    cholder.codeTextView.setText(ccode);
                    cholder.descTextView.setText(desc);
                } else {
                    // With a search string, the code and the name are highlighted separately, each
                    // from its own findMatch result.
                    SearchMatch match = TextSearchUtils.findMatch(ccode, searchText);
                    SpannableString ss = new SpannableString(ccode);
                    ss.setSpan(new ForegroundColorSpan(favoriteColor), match.start, match.start + match.matchedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cholder.codeTextView.setText(ss);

                    match = TextSearchUtils.findMatch(desc, searchText);
                    ss = new SpannableString(desc);
                    ss.setSpan(new ForegroundColorSpan(favoriteColor), match.start, match.start + match.matchedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cholder.descTextView.setText(ss);
                }

                textColor = currencyItem.favorite ? R.color.currency_favorite_text : R.color.white;
                cholder.codeTextView.setTextColor(ContextCompat.getColor(context, textColor));
                cholder.descTextView.setTextColor(ContextCompat.getColor(context, textColor));

                chkVisibility = (selectedCode != null && selectedCode.equals(currencyItem.code) ? View.VISIBLE : View.INVISIBLE);
                cholder.checkImageView.setVisibility(chkVisibility);
                break;
        }
    }

    /**
     * Returns the count cached by setData, which stays 0 before any setData call.
     */
    @Override
    public int getItemCount() {
        switch (mode) {
            case 0:
                return itemCount;
            default:
                return itemCount;
        }
    }

    /**
     * Nothing is released here; onBindViewHolder resets every view it uses on each bind.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vholder) {
        // do nothing
    }

    /**
     * The lifecycle hooks from ItemListAdapter are left empty in this adapter.
     */
    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public void onPause() {
        // do nothing
    }

    @Override
    public void onStop() {
        // do nothing
    }

    @Override
    public boolean hasHeader() {
        return false;
    }
}
