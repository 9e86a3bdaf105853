/*
 * Loads the menu rows through the MenuRepository singleton and hands its shared list to a
 * MenuAdapter, whose recyclerAdapter is the list shown on screen. A MenuListener wraps this
 * fragment, so card and my-apps taps come back to openApp and onMenuSelected. Reordering is wired
 * by attaching a DragSortCallback over the adapter.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.utils.Application;

import app.db.MenuRepository;
import app.dragsort.DragSortCallback;
import app.history.MenuAdapter;

/**
 * The home menu in MainActivity's first drawer: the settings card, the calculators (long-press to
 * reorder) and the my-apps row. A calculator tap goes to {@link #callback}.onMenuClick(code).
 */
public class MenuFragment extends Fragment {
    public Context context;
    public MainActivity callback;
    public MenuAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        callback = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        MenuRepository repository = MenuRepository.getInstance(context);
        // The rows are loaded before getRows, so the adapter starts with the current rows and then
        // shares the repository's list rather than holding a copy.
        repository.loadMenus(context);
        adapter = new MenuAdapter();
        adapter.context = context;
        adapter.activity = callback;
        adapter.listener = new MenuListener(this);
        adapter.menuRows = repository.getRows();
        // Stable ids are set before setAdapter, since RecyclerView rejects a stable-id change once
        // the adapter has observers.
        adapter.recyclerAdapter.setHasStableIds(true);

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter.recyclerAdapter);
        // MenuAdapter serves as the DragSortable, so its canMove and moveItem decide what a
        // long-press drag does.
        new ItemTouchHelper(new DragSortCallback(adapter)).attachToRecyclerView(recyclerView);
        return view;
    }

    /** Opens an app of this maker, or its store page when it is not installed. */
    public void openApp(String packageName) {
        Application.launch(context, packageName);
    }

    /**
     * A settings-card tap: 3 opens the info screen, 4 the settings screen. Premium (2) and Colour (5)
     * name no screen.
     */
    public void onMenuSelected(int code) {
        String screen;
        switch (code) {
            case 3:
                screen = "com.bellatia.calc.tip.ui.activity.InfoActivity";
                break;
            case 4:
                screen = "com.bellatia.calc.tip.ui.activity.SettingsActivity";
                break;
            default:
                return;
        }
        // The screen is started by class name within this app's own package.
        startActivity(new Intent().setClassName(context, screen));
    }
}
