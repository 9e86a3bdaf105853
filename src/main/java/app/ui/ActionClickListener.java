/*
 * Shared click handler whose two untyped fields are read according to mode. Modes 0 and 1 treat
 * them as an activity and a link string and open the link. Any other mode treats them as a menu
 * adapter and a menu row and reports the row's menu item to the fragment's callback.
 */
package app.ui;

import android.view.View;

import com.bellatia.calc.tip.db.MenuTable;
import com.bellatia.calc.tip.ui.activity.base.AdBaseActivity;
import com.bellatia.calc.tip.utils.Application;

import app.fragment.MenuFragment;
import app.history.MenuAdapter;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object first;
    public final Object second;

    public ActionClickListener(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Application.openLink((AdBaseActivity) this.first, (String) this.second);
                return;
            case 1:
                Application.openLink((AdBaseActivity) this.first, (String) this.second);
                return;
            default:
                // The casts must match the mode chosen at construction, or the click fails with
                // ClassCastException. The chain from the adapter's listener to the fragment
                // callback must also be non-null.
                MenuFragment menuFragment = ((MenuAdapter) this.first).listener.presenter;
                int menuItem = ((MenuTable.MenuRow) this.second).menuItem;
                menuFragment.callback.onMenuClick(menuItem);
                return;
        }
    }
}
