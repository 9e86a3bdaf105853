/*
 * Caches the views of one currency row and keeps a link to its adapter. The star's click listener
 * uses that link to find the row's item, its context and the favourites refresh.
 */
package app.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.control.NumberFormatTextView;

/**
 * Views of one layout_currency_list_item row. They are looked up once here, so binding does not
 * repeat findViewById.
 */
public final class CurrencyListViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final ImageView starImage;
    public final ImageView flagImage;
    public final TextView codeText;
    public final TextView rateText;
    public final TextView descText;
    public final NumberFormatTextView amountText;
    /**
     * Through this link the listener reads adapter.items and adapter.context without needing
     * another reference.
     */
    public final CurrencyListAdapter adapter;

    public CurrencyListViewHolder(CurrencyListAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        rootView = itemView;
        // findViewById returns null for a missing id, so each of these ids must exist in the
        // inflated row layout.
        starImage = rootView.findViewById(R.id.star_imageview);
        flagImage = rootView.findViewById(R.id.flag_imageview);
        codeText = rootView.findViewById(R.id.code_textview);
        rateText = rootView.findViewById(R.id.rate_textview);
        descText = rootView.findViewById(R.id.desc_textview);
        amountText = rootView.findViewById(R.id.amount_textview);

        // The star listener is attached once per holder, not on every bind.
        starImage.setOnClickListener(new CurrencyStarClickListener(this, 7));
    }
}
