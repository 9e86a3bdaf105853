/*
 * Adapts RecyclerView.Adapter to a simpler set of hooks. The framework's create, attach and detach
 * calls are forwarded to overloads. The header, footer and lifecycle hooks default to doing
 * nothing, null or false. Subclasses still implement the RecyclerView-typed create method, plus
 * the count and bind methods that RecyclerView.Adapter leaves abstract.
 */
package app.history;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's RecyclerView adapters. Rows are created through
 * onCreateViewHolder(RecyclerView, int); the other hooks have empty defaults, since each subclass
 * overrides a different set of them.
 */
public abstract class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is cast, so this adapter must only be attached to a RecyclerView; subclasses
        // fill in the overload above.
        return onCreateViewHolder((RecyclerView) parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The RecyclerView argument is dropped, so a subclass that needs it must keep its own
        // reference.
        onAttachedToRecyclerView();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        onDetachedFromRecyclerView();
    }

    public void onAttachedToRecyclerView() {
    }

    public void onDetachedFromRecyclerView() {
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(RecyclerView parent) {
        return null;
    }

    public RecyclerView.ViewHolder onCreateFooterViewHolder(RecyclerView parent) {
        return null;
    }

    public boolean hasHeader() {
        return false;
    }

    public boolean hasFooter() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
