/*
 * Holds the icon, name, container and install check views of a menu list row, and tints the
 * container while the row is highlighted or released. Clearing restores the row's resting
 * background from its locked flag, and falls back to transparent when that lookup fails.
 */
package app.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.MenuTable;

import helper.Highlightable;

public final class MenuViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements Highlightable {
    public final MenuAdapter adapter;
    public final ImageView iconView;
    public final TextView nameView;
    public final RelativeLayout container;
    public final ImageView installCheckView;

    public MenuViewHolder(MenuAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        iconView = (ImageView) view.findViewById(R.id.icon_imageview);
        nameView = (TextView) view.findViewById(R.id.name_textview);
        container = (RelativeLayout) view.findViewById(R.id.container);
        installCheckView = (ImageView) view.findViewById(R.id.check_install_imageview);
    }

    @Override
    public void onItemClear() {
        MenuAdapter adapter = this.adapter;
        View view = this.container;
        try {
            // menuRows is read at one below the adapter position, so adapter position 1 maps to
            // index 0; a locked row rests on dim_weak and the others on transparent.
            boolean hasBg = ((MenuTable.MenuRow) adapter.menuRows.get(getBindingAdapterPosition() - 1)).isLocked;
            int color = androidx.core.content.ContextCompat.getColor(adapter.context, hasBg ? R.color.dim_weak : R.color.transparent);
            view.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, such as position 0 giving index -1 or an unbound holder, leaves the
            // container transparent.
            int color = androidx.core.content.ContextCompat.getColor(adapter.context, R.color.transparent);
            view.setBackgroundColor(color);
        }
    }

    @Override
    public void onItemSelected() {
        // Selection uses the dim color whatever the row's locked flag is.
        int color = androidx.core.content.ContextCompat.getColor(adapter.context, R.color.dim);
        container.setBackgroundColor(color);
    }
}
