/*
 * Holds the views of one tip country row and wires its clicks; the constructor looks up the star,
 * flag, name, description and check views once, so ChooseItemAdapter.onBindViewHolder can fill
 * them without searching the layout on every bind.
 */
package app.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;

public final class CountryViewHolder extends RecyclerView.ViewHolder {
    public final ChooseItemAdapter adapter;
    public final View itemView;
    public final ImageView starView;
    public final ImageView flagView;
    public final TextView nameView;
    public final TextView descView;
    public final ImageView checkView;

    public CountryViewHolder(ChooseItemAdapter owner, View itemView) {
        super(itemView);
        adapter = owner;
        this.itemView = itemView;
        starView = itemView.findViewById(R.id.star_imageview);
        flagView = itemView.findViewById(R.id.flag_imageview);
        nameView = itemView.findViewById(R.id.name_textview);
        descView = itemView.findViewById(R.id.desc_textview);
        checkView = itemView.findViewById(R.id.check_imageview);

        // The whole row and the star each get a CountryClickListener bound to this holder, told
        // apart by mode 0 for the row and 1 for the star.
        itemView.setOnClickListener(new CountryClickListener(this, 0));
        starView.setOnClickListener(new CountryClickListener(this, 1));
    }
}
