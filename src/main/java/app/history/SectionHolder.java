/*
 * Holds a section row whose four layout groups are set by the code that creates it; its highlight
 * callbacks do nothing, so sections show no highlight.
 */
package app.history;

import android.view.View;
import android.view.ViewGroup;

import helper.Highlightable;

public final class SectionHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements Highlightable {
    /**
     * These are not assigned in the constructor and stay null until set.
     */
    public ViewGroup leftLayout;
    public ViewGroup rightLayout;
    public ViewGroup cardLayout;
    public ViewGroup imageLayout;

    public SectionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void onItemSelected() {

    }
}
