/*
 * Holds the views of one D-day card and wires the card and its overflow button to
 * DdayClickListener in modes 0 and 1. It shows a highlight by swapping a colored foreground on the
 * card, so the root view must be a CardView, since both highlight methods cast it.
 */
package app.history;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;

import helper.Highlightable;

public final class DdayViewHolder extends RecyclerView.ViewHolder implements Highlightable {
    public final DdayListAdapter adapter;
    public final ImageView coverView;
    public final TextView memoView;
    public final TextView dateView;
    public final TextView typeView;
    public final TextView ddayView;
    public final ImageButton overflowButton;
    /**
     * This is the same object as the inherited itemView, kept here in a final field of its own.
     */
    public final View itemView;

    public DdayViewHolder(DdayListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.itemView = view;
        coverView = (ImageView) view.findViewById(R.id.cover_imageview);
        memoView = (TextView) view.findViewById(R.id.memo_left_textview);
        dateView = (TextView) view.findViewById(R.id.date_textview);
        typeView = (TextView) view.findViewById(R.id.type_textview);
        ddayView = (TextView) view.findViewById(R.id.dday_textview);
        overflowButton = (ImageButton) view.findViewById(R.id.overflow_button);

        // Mode 0 opens the editor for this card, and mode 1 opens the item popup menu anchored to
        // the overflow button.
        view.setOnClickListener(new DdayClickListener(this, 0));
        overflowButton.setOnClickListener(new DdayClickListener(this, 1));
    }

    @Override
    public void onItemClear() {
        // A transparent foreground removes the overlay that onItemSelected applied; the card's own
        // background is left untouched.
        ColorDrawable foreground = new ColorDrawable(
                adapter.context.getResources().getColor(R.color.transparent));
        ((CardView) itemView).setForeground(foreground);
    }

    @Override
    public void onItemSelected() {
        // Overlays the card with the dim_white_weak color, with its content still drawn
        // underneath.
        ColorDrawable foreground = new ColorDrawable(
                adapter.context.getResources().getColor(R.color.dim_white_weak));
        ((CardView) itemView).setForeground(foreground);
    }

}
