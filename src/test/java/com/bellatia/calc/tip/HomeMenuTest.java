/*
 * Checks the home menu in MainActivity's first drawer: a settings card, one row per calculator and
 * a My apps row, all shown by a RecyclerView in MenuFragment. Tests shape the saved menu through
 * MenuRepository before start() builds the activity, then lay the list out so every holder is
 * bound and can be read. Dragging is checked through DragSortCallback on the fragment's adapter,
 * and every accepted order is read back from the repository. Taps on rows and on the card are
 * checked by the screen shown, the drawer state or the next activity started.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.db.MenuTable.MenuRow;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.db.MenuRepository;
import app.dragsort.DragSortCallback;
import app.fragment.MenuFragment;
import app.history.MenuViewHolder;
import app.history.SectionHolder;
import app.history.TableHeaderViewHolder;
import settings.AppSettings;

/** The home menu in MainActivity's first drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    private Context context;
    private MainActivity activity;
    private MenuFragment menu;

    @Before
    public void reset() {
        AppState.reset();
        // The repository is read and written through the application context, so rows can be
        // changed before any activity exists.
        context = RuntimeEnvironment.getApplication();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.first_drawer);
        layOut();
    }

    /** Lays the list out tall enough to bind every row. */
    private void layOut() {
        RecyclerView list = menu.recyclerView;
        // findViewHolderForAdapterPosition only finds bound rows, so the list is made 8000 pixels
        // tall, enough to bind all of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 8000);
    }

    private RecyclerView.ViewHolder holder(int position) {
        return menu.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private int background(MenuViewHolder holder) {
        // Rows show their state through a plain color background: transparent normally, dim while
        // dragged, dim_weak when locked.
        return ((ColorDrawable) holder.container.getBackground()).getColor();
    }

    private int color(int id) {
        return ContextCompat.getColor(context, id);
    }

    /** Keeps only the given menu item codes, in that order; locked ones as given. */
    private void keepRows(int[] codes, boolean[] locked) {
        MenuRepository repository = MenuRepository.getInstance(context);
        repository.loadMenus(context);
        // Iterates a copy, so deleting rows cannot disturb the loop.
        for (MenuRow row : new ArrayList<MenuRow>(repository.getRows())) {
            int index = -1;
            for (int i = 0; i < codes.length; i++) {
                if (codes[i] == row.menuItem) {
                    index = i;
                }
            }
            if (index < 0) {
                repository.deleteRow(context, row);
            } else {
                row.order = index;
                row.isLocked = locked[index];
                repository.updateRow(context, row);
            }
        }
    }

    private int[] savedCodes() {
        MenuRepository repository = MenuRepository.getInstance(context);
        repository.loadMenus(context);
        int[] codes = new int[repository.getRows().size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = ((MenuRow) repository.getRows().get(i)).menuItem;
        }
        return codes;
    }

    @Test
    public void drawerListsSettingsCardCalculatorsAndMyApps() {
        keepRows(new int[] {1, 12, 18, 19}, new boolean[] {false, false, true, false});
        start();

        // The settings card takes position 0, and the three calculators plus the My apps row (code
        // 19) follow, 5 items in all.
        assertEquals(5, menu.adapter.recyclerAdapter.getItemCount());
        SectionHolder settings = (SectionHolder) holder(0);
        assertEquals(View.VISIBLE, settings.imageLayout.getVisibility());

        MenuViewHolder basic = (MenuViewHolder) holder(1);
        assertEquals("Calculator", basic.nameView.getText().toString());
        assertEquals(View.VISIBLE, basic.installCheckView.getVisibility());
        assertEquals(color(R.color.transparent), background(basic));
        // Only this app is installed: Tip has no install marker.
        MenuViewHolder tip = (MenuViewHolder) holder(2);
        assertEquals("Tip", tip.nameView.getText().toString());
        assertEquals(View.GONE, tip.installCheckView.getVisibility());
        MenuViewHolder hex = (MenuViewHolder) holder(3);
        assertEquals("Hex", hex.nameView.getText().toString());
        assertEquals(View.VISIBLE, hex.installCheckView.getVisibility());
        // Hex is the locked row, so it has the dim_weak background.
        assertEquals(color(R.color.dim_weak), background(hex));

        TableHeaderViewHolder apps = (TableHeaderViewHolder) holder(4);
        for (View row : new View[] {apps.rowTop, apps.rowMiddle, apps.rowBottom}) {
            // The My apps rows are drawn at half opacity.
            assertEquals(0.5f, row.getAlpha(), 0.001f);
        }
        for (View marker : new View[] {apps.iconTop, apps.iconMiddle, apps.iconBottom}) {
            assertEquals(View.VISIBLE, marker.getVisibility());
        }
    }

    @Test
    public void defaultMenuHoldsTheCalculatorsInOrderThenMyApps() {
        start();
        // The default menu has 19 codes; with the settings card first, code n sits at position n,
        // giving 20 items.
        assertEquals(20, menu.adapter.recyclerAdapter.getItemCount());
        for (int code = 1; code <= 19; code++) {
            assertEquals(code, ((MenuRow) menu.adapter.menuRows.get(code - 1)).menuItem);
        }
        assertEquals("Calculator", ((MenuViewHolder) holder(1)).nameView.getText().toString());
        assertEquals("Hex", ((MenuViewHolder) holder(18)).nameView.getText().toString());
    }

    @Test
    public void tappingTipRowShowsTipAndClosesTheDrawer() {
        start();
        activity.drawerLayout.openDrawer(activity.firstDrawer, false);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.firstDrawer));

        Object before = activity.currentFragment;
        ((MenuViewHolder) holder(12)).container.performClick();
        assertTrue(activity.currentFragment instanceof fragment.TipFragment);
        assertTrue(activity.currentFragment != before);
        // Sixty 16 ms frames, close to a second, let the drawer's closing animation run to its
        // end.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            activity.drawerLayout.computeScroll();
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.firstDrawer));
    }

    @Test
    public void eachScreenShownFromTheMenuIsTitledWithItsMenuName() {
        start();
        // Codes 1 to 17 sit at the same positions, so each click opens the screen of that menu
        // row.
        for (int code = 1; code <= 17; code++) {
            MenuViewHolder row = (MenuViewHolder) holder(code);
            row.container.performClick();
            assertEquals(row.nameView.getText().toString(), activity.getSupportActionBar().getTitle().toString());
        }
        assertEquals("Loan", ((MenuViewHolder) holder(6)).nameView.getText().toString());
    }

    @Test
    public void dragMovesRowSavesBothOrdersAndDimsTheDraggedRow() {
        keepRows(new int[] {1, 12, 18}, new boolean[] {false, false, true});
        start();
        DragSortCallback drag = new DragSortCallback(menu.adapter);
        MenuViewHolder basic = (MenuViewHolder) holder(1);
        MenuViewHolder tip = (MenuViewHolder) holder(2);
        assertTrue(drag.isLongPressDragEnabled());

        drag.onSelectedChanged(basic, ItemTouchHelper.ACTION_STATE_DRAG);
        assertEquals(color(R.color.dim), background(basic));
        // Dropping Calculator (position 1) onto Tip (position 2) swaps the two rows.
        assertTrue(drag.onMove(menu.recyclerView, basic, tip));
        layOut();
        // Ending the drag returns the row to the transparent background.
        drag.clearView(menu.recyclerView, basic);
        assertEquals(color(R.color.transparent), background(basic));

        assertEquals("Tip", ((MenuViewHolder) holder(1)).nameView.getText().toString());
        assertEquals("Calculator", ((MenuViewHolder) holder(2)).nameView.getText().toString());
        // The saved order follows the swap: 12, 1, 18.
        assertArrayEquals(new int[] {12, 1, 18}, savedCodes());
    }

    @Test
    public void dropOnSettingsCardOrAcrossLockedRowsIsRefused() {
        keepRows(new int[] {1, 12, 18}, new boolean[] {false, false, true});
        start();
        DragSortCallback drag = new DragSortCallback(menu.adapter);
        RecyclerView.ViewHolder settings = holder(0);
        // Zero movement flags mean the settings card can't be dragged at all.
        assertEquals(0, drag.getMovementFlags(menu.recyclerView, settings));

        assertFalse(drag.onMove(menu.recyclerView, holder(1), settings));
        layOut();
        // Tip (position 2) can't be dropped onto the locked Hex row (position 3).
        assertFalse(drag.onMove(menu.recyclerView, holder(2), holder(3)));
        layOut();
        assertArrayEquals(new int[] {1, 12, 18}, savedCodes());
        // The locked row keeps its dim background when a refused drag ends on it.
        drag.clearView(menu.recyclerView, holder(3));
        assertEquals(color(R.color.dim_weak), background((MenuViewHolder) holder(3)));
    }

    @Test
    public void settingsCardOpensInfoAndSettingsScreens() {
        start();
        SectionHolder card = (SectionHolder) holder(0);
        card.leftLayout.performClick();
        assertEquals("com.bellatia.calc.tip.ui.activity.InfoActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        card.cardLayout.performClick();
        assertEquals("com.bellatia.calc.tip.ui.activity.SettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        card.imageLayout.performClick();
        card.rightLayout.performClick();
        // getNextStartedActivity takes each intent as it is read, so null here means the image and
        // right parts started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void premiumIsHiddenOncePaid() {
        AppSettings.setPremium(context, true);
        start();
        assertEquals(View.GONE, ((SectionHolder) holder(0)).imageLayout.getVisibility());
    }

    @Test
    public void myAppsOpenStorePageAndCloseHidesTheRow() {
        start();
        TableHeaderViewHolder apps = (TableHeaderViewHolder) holder(19);
        apps.rowMiddle.performClick();
        // The store page is started from the application, so its intent is read from the
        // application shadow.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bellatia.timer", store.getDataString());

        apps.addButton.performClick();
        assertEquals(19, menu.adapter.recyclerAdapter.getItemCount());
        // Closing the My apps row deletes it from the repository too, leaving 18 saved rows and 19
        // items with the card.
        assertEquals(18, savedCodes().length);
    }

    /**
     * Wraps JUnit's int-array assertion under the short name used in these tests.
     */
    private static void assertArrayEquals(int[] expected, int[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual);
    }
}
