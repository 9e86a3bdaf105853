/*
 * Turns menu-card and my-apps taps into actions on the owning MenuFragment. Closing the my-apps
 * row deletes it from the database and from the shared list, then refreshes the adapter.
 */
package app.fragment;

import com.bellatia.calc.tip.db.MenuTable;

import java.util.ArrayList;

import app.db.MenuRepository;

/**
 * Taps of the home menu's settings card and my-apps row.
 */
public class MenuListener {
    public final MenuFragment presenter;

    public MenuListener(MenuFragment presenter) {
        this.presenter = presenter;
    }

    /** "level", "timer" or "music" opens that app (or its store page); "close" hides the my-apps row. */
    public void onAppSelected(String name) {
        if (!"close".equals(name)) {
            // The name is appended to a fixed package prefix to form the package that is opened.
            presenter.openApp("com.bellatia." + name);
            return;
        }
        MenuRepository repository = MenuRepository.getInstance(presenter.context);
        // The loop walks a copy because deleteRow removes entries from the shared list, which
        // would otherwise throw ConcurrentModificationException.
        for (MenuTable.MenuRow row : new ArrayList<MenuTable.MenuRow>(repository.getRows())) {
            if (row.menuItem == MenuTable.MY_APPS) {
                repository.deleteRow(presenter.context, row);
            }
        }
        presenter.adapter.refresh();
    }

    /** 2 premium, 3 info, 4 settings, 5 colour. */
    public void onMenuSelected(int code) {
        presenter.onMenuSelected(code);
    }
}
