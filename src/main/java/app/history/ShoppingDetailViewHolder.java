/*
 * Holds the views of one shopping-list row and connects its three editable fields to watchers that
 * save edits back into the adapter's rows. The name is watched by NumberInputWatcher in mode 0.
 * The price and quantity are watched by EditTextWatcher in modes 0 and 1. Each watcher reads the
 * holder's adapter and binding position when the text changes, so a recycled holder always writes
 * to the row it currently shows. As a Highlightable, the holder also tints the row background on
 * request and clears the tint back to transparent.
 */
package app.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.control.MyEditText;

import app.drag.Highlightable;
import androidx.core.content.ContextCompat;

public final class ShoppingDetailViewHolder extends RecyclerView.ViewHolder implements Highlightable {
    public final ShoppingDetailAdapter adapter;
    public final CheckBox checkBox;
    public final TextView discountFinalTextView;
    public final TextView discountMinusDescTextView;
    public final TextView discountMinusTextView;
    public final EditText nameEditText;
    public final TextView originalPriceDescTextView;
    public final TextView originalPriceTextView;
    public final ImageButton overflowButton;
    public final ViewGroup moreLayout;
    public final MyEditText priceEditText;
    public final MyEditText qtyEditText;
    public final TextView taxAmountDescTextView;
    public final TextView taxAmountTextView;
    public final View itemView;

    public ShoppingDetailViewHolder(ShoppingDetailAdapter shoppingDetailAdapter, View view) {
        super(view);
        this.adapter = shoppingDetailAdapter;
        this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        this.nameEditText = (EditText) view.findViewById(R.id.name_edittext);
        this.priceEditText = (MyEditText) view.findViewById(R.id.price_edittext);
        this.qtyEditText = (MyEditText) view.findViewById(R.id.qty_edittext);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.reorder_button);
        this.overflowButton = (ImageButton) view.findViewById(R.id.overflow_button);
        this.moreLayout = (ViewGroup) view.findViewById(R.id.more_layout);
        this.originalPriceDescTextView = (TextView) view.findViewById(R.id.original_price_desc_textview);
        this.discountMinusDescTextView = (TextView) view.findViewById(R.id.discount_minus_desc_textview);
        this.taxAmountDescTextView = (TextView) view.findViewById(R.id.tax_amount_desc_textview);
        TextView discountFinalDescTextView = (TextView) view.findViewById(R.id.discount_final_desc_textview);
        this.originalPriceTextView = (TextView) view.findViewById(R.id.original_price_textview);
        this.discountMinusTextView = (TextView) view.findViewById(R.id.discount_minus_textview);
        this.taxAmountTextView = (TextView) view.findViewById(R.id.tax_amount_textview);
        this.discountFinalTextView = (TextView) view.findViewById(R.id.discount_final_textview);
        this.itemView = view;
        // The holder goes into the watcher's host and the adapter into its owner; mode 0 reads
        // only the holder.
        this.nameEditText.addTextChangedListener(new NumberInputWatcher(this, shoppingDetailAdapter, 0));
        MyEditText myEditText = this.priceEditText;
        // The price field allows up to 16 characters and the quantity field, below, up to 10; both
        // limits go to the formatting base watcher.
        myEditText.addTextChangedListener(new EditTextWatcher(this, myEditText, 16, 0));
        MyEditText myEditText2 = this.qtyEditText;
        myEditText2.addTextChangedListener(new EditTextWatcher(this, myEditText2, 10, 1));
    }

    @Override
    public final void clearHighlight() {
        // The color resource is resolved against the adapter's context, so clearing the highlight
        // needs the adapter to be set.
        int color = ContextCompat.getColor(this.adapter.context, R.color.transparent);
        this.itemView.setBackgroundColor(color);
    }

    @Override
    public final void setHighlight() {
        // The highlight color replaces any background color the row view had before.
        int color = ContextCompat.getColor(this.adapter.context, R.color.dim_white_weak);
        this.itemView.setBackgroundColor(color);
    }
}
