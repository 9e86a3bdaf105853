/*
 * Wraps a subclass's content list in a RecyclerView adapter that can put one settings row in front
 * of it. Each call from the RecyclerView is checked against offset(): positions below it go to the
 * settings hooks, and the rest are shifted down by it and passed to the subclass's abstract hooks.
 * The offset comes from hasSettingsRow, which is set when the list attaches. Counts and positions
 * therefore include the row only after attachment.
 */
package app.history;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list adapters that may show one settings row at the top. The RecyclerView is given
 * {@link #recyclerAdapter}; it shows the settings row at position 0 when the subclass creates one, and hands the
 * subclass content positions (position minus that row). Moves use raw adapter positions.
 */
public abstract class HeaderRecyclerAdapter {

    /** View type of the settings row; not RecyclerView.INVALID_TYPE (-1). */
    public static final int SETTINGS_VIEW_TYPE = -2;

    /** Whether a settings row sits at position 0; decided when the list is attached. */
    public boolean hasSettingsRow;

    public final RecyclerView.Adapter<RecyclerView.ViewHolder> recyclerAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // A settings holder is built here only to test it for null and is then dropped;
            // onCreateViewHolder builds the one that is actually shown.
            hasSettingsRow = onCreateSettingsViewHolder(recyclerView) != null;
        }

        @Override
        public int getItemCount() {
            // With 10 content items and a settings row the list reports 11 items; without the row
            // it reports 10.
            return HeaderRecyclerAdapter.this.getItemCount() + offset();
        }

        @Override
        public int getItemViewType(int position) {
            // Example with the row present: position 0 is the settings row, and position 3 becomes
            // content position 2.
            if (position < offset()) {
                return SETTINGS_VIEW_TYPE;
            }
            return HeaderRecyclerAdapter.this.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            if (position < offset()) {
                // The settings row never has a stable id, whatever the subclass returns for
                // content rows.
                return RecyclerView.NO_ID;
            }
            return HeaderRecyclerAdapter.this.getItemId(position - offset());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent is cast to RecyclerView, so this adapter must only be given to a
            // RecyclerView.
            if (viewType == SETTINGS_VIEW_TYPE) {
                return onCreateSettingsViewHolder((RecyclerView) parent);
            }
            return HeaderRecyclerAdapter.this.onCreateViewHolder((RecyclerView) parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < offset()) {
                onBindSettingsViewHolder(holder);
            } else {
                HeaderRecyclerAdapter.this.onBindViewHolder(holder, position - offset());
            }
        }
    };

    /**
     * hasSettingsRow is read on every call, so changing it shifts every position at once;
     * refresh() redraws the rows to match.
     */
    private int offset() {
        return hasSettingsRow ? 1 : 0;
    }

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract int getItemCount();

    public abstract int getItemViewType(int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Default for content rows: no stable id. Override it to give each content row its own id.
     */
    public long getItemId(int position) {
        return RecyclerView.NO_ID;
    }

    /** Returns the settings row's holder, or null when the list has none. */
    public abstract RecyclerView.ViewHolder onCreateSettingsViewHolder(RecyclerView parent);

    public abstract void onBindSettingsViewHolder(RecyclerView.ViewHolder holder);

    /** Redraws every row. */
    public void refresh() {
        // notifyDataSetChanged rebinds all rows, the settings row included.
        recyclerAdapter.notifyDataSetChanged();
    }
}
