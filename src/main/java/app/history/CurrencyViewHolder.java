/*
 * Caches the views of one currency row and attaches two CurrencyItemClickListener instances. A tap
 * anywhere on the row uses mode 0, which chooses the currency. A tap on the star uses mode 1,
 * which toggles the favorite. The holder keeps its adapter so both listeners can reach the
 * adapter's items, context and selection callback when they fire.
 */
package app.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;

public final class CurrencyViewHolder extends RecyclerView.ViewHolder {
    public final ChooseItemAdapter adapter;
    public final ImageView checkImageView;
    public final TextView codeTextView;
    public final TextView descTextView;
    public final ImageView flagImageView;
    public final View itemView;
    public final ImageView starImageView;

    public CurrencyViewHolder(ChooseItemAdapter itemAdapter, View itemView) {
        super(itemView);
        this.adapter = itemAdapter;
        this.itemView = itemView;
        this.starImageView = (ImageView) itemView.findViewById(R.id.star_imageview);
        this.flagImageView = (ImageView) itemView.findViewById(R.id.flag_imageview);
        this.codeTextView = (TextView) itemView.findViewById(R.id.code_textview);
        this.descTextView = (TextView) itemView.findViewById(R.id.desc_textview);
        this.checkImageView = (ImageView) itemView.findViewById(R.id.check_imageview);
        itemView.setOnClickListener(new CurrencyItemClickListener(this, 0));
        this.starImageView.setOnClickListener(new CurrencyItemClickListener(this, 1));
    }
}
