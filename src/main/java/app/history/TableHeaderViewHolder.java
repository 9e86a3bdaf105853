/*
 * View holder for a header with three rows, each with an icon, and an add button. Its fields start
 * null and are filled in after construction.
 */
package app.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.drag.Highlightable;

public final class TableHeaderViewHolder extends RecyclerView.ViewHolder implements Highlightable {
    public ViewGroup rowTop;
    public ViewGroup rowMiddle;
    public ViewGroup rowBottom;
    public ImageView iconTop;
    public ImageView iconMiddle;
    public ImageView iconBottom;
    public ImageButton addButton;

    public TableHeaderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Both Highlightable callbacks are empty, so highlight requests leave this header unchanged.
     */
    @Override
    public void setHighlight() {

    }

    @Override
    public void clearHighlight() {

    }
}
