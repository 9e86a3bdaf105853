/*
 * Checks the D-day screen's cards, overflow actions (share, copy, delete), edit page navigation
 * and home-widget setup flow. It also checks how D-day strings count calendar days. Each test
 * resets app state, registers Picasso's provider and fixes now at noon today. Rows are then
 * inserted straight into the Dday table before the screen is opened through MainActivity.
 * RecyclerView checks measure and lay out the list, so its child views exist.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.ui.activity.DdayWidgetSettingsStep1Activity;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.activity.WidgetDoneActivity;
import com.bellatia.calc.tip.ui.appwidget.DdayAppWidget;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.date.CalendarDate;
import app.model.DdayType;
import app.util.DialogUtils;
import fragment.DdayFragment;
import history.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DdayJobsTest {
    /**
     * One day in milliseconds, used to place targets whole days from now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Context app;
    /** Today at noon, so that whole days away stay whole calendar days. */
    private long now;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // Robolectric creates no manifest providers; the platform would create Picasso's.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.bellatia.calc.tip.com.squareup.picasso");
        // Starting at noon keeps now plus or minus whole days on the intended calendar date even
        // across a one-hour clock change.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        now = noon.getTimeInMillis();
    }

    /** Rows as the list shows them (highest order first): Exam in 5 days, Trip 5 days ago, untitled today. */
    private void insertRows() {
        // sort_order 3, 2, 1 gives the displayed order Exam, Trip, untitled. Only Exam names a
        // cover file, which listShowsCards creates.
        insert("Exam", now + 5 * DAY, 3, "exam.jpg");
        insert("Trip", now - 5 * DAY, 2, null);
        insert("", now, 1, null);
    }

    private long insert(String memo, long target, int order, String cover) {
        ContentValues values = new ContentValues();
        values.put("cover", cover);
        values.put("memo", memo);
        values.put("target_time", target);
        values.put("sort_order", order);
        // Creates the helper for this context first; openDatabase works through the shared helper.
        DatabaseHelper.getInstance(app);
        // Returns the new row id, or -1 if the insert fails.
        long id = DatabaseHelper.openDatabase().insert("Dday", null, values);
        DatabaseHelper.closeDatabase();
        return id;
    }

    private MainActivity openDdayScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu index 8 opens the D-day fragment; idling lets its list load and bind.
        activity.onMenuClick(8);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private RecyclerView list(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.dday_recyclerview);
        // Fixed 1080×1920 measure and layout make the list create child views; without a layout
        // pass it would have no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String longDate(long millis) {
        // Builds dates the same way the screen shows them, so expectations follow the test's
        // default locale.
        return DateFormat.getDateInstance(DateFormat.LONG).format(millis);
    }

    /** Opens a card's overflow menu and picks the item. */
    private void pick(View card, int itemId) {
        // The overflow button opens a popup menu, and its content view is a ListView of MenuItems.
        card.findViewById(R.id.overflow_button).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        // Items are matched by id, not position, so reordering the menu does not change which
        // action runs.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, 0);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsCards() throws Exception {
        insertRows();
        // Writes a small real JPEG under the cover name, so the Exam card has an image to load.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "exam.jpg"));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        RecyclerView list = list(openDdayScreen());
        assertEquals(3, list.getChildCount());
        View exam = list.getChildAt(0);
        assertEquals("Exam", text(exam, R.id.memo_left_textview));
        assertEquals(longDate(now + 5 * DAY), text(exam, R.id.date_textview));
        // A target after today shows Count down and D-5. Trip, five days back, shows D+5, and
        // today's untitled card shows D-Day.
        assertEquals("Count down", text(exam, R.id.type_textview));
        assertEquals("D-5", text(exam, R.id.dday_textview));
        assertEquals("D+5", text(list.getChildAt(1), R.id.dday_textview));
        ImageView noCover = list.getChildAt(1).findViewById(R.id.cover_imageview);
        // A row with no cover shows a plain dim_weak colour drawable instead of an image.
        assertEquals(app.getColor(R.color.dim_weak), ((ColorDrawable) noCover.getDrawable()).getColor());
        assertEquals("<Untitled>", text(list.getChildAt(2), R.id.memo_left_textview));
        assertEquals("D-Day", text(list.getChildAt(2), R.id.dday_textview));
    }

    @Test
    public void cardTapShowsEditPage() {
        insertRows();
        MainActivity activity = openDdayScreen();
        // Tapping a card switches the navigator to page 1 and fills the edit view with that row's
        // title and date.
        list(activity).getChildAt(1).performClick();
        assertEquals(1, activity.navigator.getCurrentItem());
        DdayFragment fragment = (DdayFragment) activity.currentFragment;
        assertEquals("Trip", fragment.editView.titleView.getText().toString());
        assertEquals(longDate(now - 5 * DAY), fragment.editView.dateView.getText().toString());
    }

    @Test
    public void shareSendsCardImage() {
        insertRows();
        MainActivity activity = openDdayScreen();
        pick(list(activity).getChildAt(0), R.id.menu_share);
        assertTrue(new File(app.getFilesDir(), "dday_sc.jpg").length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.bellatia.calc.tip.fileprovider", uri.getAuthority());
    }

    @Test
    public void shareFailureShowsToast() {
        insertRows();
        // A directory already at the image path makes writing the image fail, so share falls back
        // to the error toast.
        new File(app.getFilesDir(), "dday_sc.jpg").mkdirs();
        MainActivity activity = openDdayScreen();
        pick(list(activity).getChildAt(0), R.id.menu_share);
        assertEquals("Couldn't share the image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTitleDateAndDday() {
        insertRows();
        MainActivity activity = openDdayScreen();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        pick(list(activity).getChildAt(0), R.id.menu_copy_to_clipboard);
        // The copied text is title, long date and D-string on separate lines.
        assertEquals("Exam\n" + longDate(now + 5 * DAY) + "\nD-5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        pick(list(activity).getChildAt(2), R.id.menu_copy_to_clipboard);
        // Today's untitled row copies as <Untitled> and D-0, though its card reads D-Day.
        assertEquals("<Untitled>\n" + longDate(now) + "\nD-0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesCard() {
        insertRows();
        MainActivity activity = openDdayScreen();
        pick(list(activity).getChildAt(1), R.id.menu_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Trip", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Cancelling the confirmation keeps all three cards.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, list(activity).getChildCount());

        // Confirming removes Trip, the middle card, leaving Exam then the untitled card in the
        // same order.
        pick(list(activity).getChildAt(1), R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = list(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("Exam", text(list.getChildAt(0), R.id.memo_left_textview));
        assertEquals("<Untitled>", text(list.getChildAt(1), R.id.memo_left_textview));
    }

    @Test
    public void widgetSetUpBindsChosenDday() {
        insertRows();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Binds widget id 7 to the D-day provider, so the manager knows the widget before setup
        // runs.
        shadowOf(manager).bindAppWidgetId(7, new ComponentName(app, DdayAppWidget.class));
        Intent launch = new Intent(app, DdayWidgetSettingsStep1Activity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ActivityController<DdayWidgetSettingsStep1Activity> controller = Robolectric.buildActivity(DdayWidgetSettingsStep1Activity.class, launch).setup();
        DdayWidgetSettingsStep1Activity step1 = controller.get();
        ListView rows = step1.findViewById(R.id.dday_listview);
        // The settings list shows the same three rows as the main screen, in the same order.
        assertEquals(3, rows.getAdapter().getCount());
        View trip = rows.getAdapter().getView(1, null, rows);
        assertEquals("Trip", text(trip, R.id.memo_left_textview));
        assertEquals("D+5", text(trip, R.id.dday_left_textview));

        // Settings rows draw white text anchored to the bottom right.
        assertEquals(0xFFFFFFFF, ((TextView) trip.findViewById(R.id.dday_left_textview)).getCurrentTextColor());
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((LinearLayout) trip.findViewById(R.id.text_layout)).getGravity());

        // Choosing a row sends a redraw request for widget 7 and then opens WidgetDoneActivity for
        // a result.
        trip.performClick();
        ShadowLooper.idleMainLooper();
        // The redraw request goes to the D-day widget for widget 7 (Robolectric would also hand an explicit
        // broadcast to the shortcut widget, so the provider draws here directly).
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent update = broadcasts.get(broadcasts.size() - 1);
        assertEquals(DdayAppWidget.class.getName(), update.getComponent().getClassName());
        assertEquals(7, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
        // Runs the provider's update with the broadcast's ids, so the widget views for id 7 can be
        // read back.
        new DdayAppWidget().onUpdate(app, manager, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        assertEquals("Trip", text(shadowOf(manager).getViewFor(7), R.id.memo_textview));
        assertEquals("D+5", text(shadowOf(manager).getViewFor(7), R.id.dday_textview));
        Intent doneIntent = shadowOf(step1).getNextStartedActivityForResult().intent;
        assertEquals(WidgetDoneActivity.class.getName(), doneIntent.getComponent().getClassName());

        WidgetDoneActivity done = Robolectric.buildActivity(WidgetDoneActivity.class, doneIntent).setup().get();
        // Tapping done returns RESULT_OK with the widget id, which the platform needs to keep the
        // new widget.
        done.findViewById(R.id.done_textview).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        assertEquals(7, shadowOf(done).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // Step 1 finishes with RESULT_OK once the done screen reports success.
        shadowOf(step1).receiveResult(doneIntent, Activity.RESULT_OK, shadowOf(done).getResultIntent());
        assertTrue(step1.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step1).getResultCode());
    }

    @Test
    public void widgetSetUpBackCancels() {
        Intent launch = new Intent(app, DdayWidgetSettingsStep1Activity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        DdayWidgetSettingsStep1Activity step1 = Robolectric.buildActivity(DdayWidgetSettingsStep1Activity.class, launch).setup().get();
        // Back press before choosing a row finishes with RESULT_CANCELED, which the platform uses
        // to drop the new widget.
        step1.onBackPressed();
        assertTrue(step1.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(step1).getResultCode());
    }

    /**
     * Builds both dates from year, zero-based Calendar month, day and hour. Only the calendar date
     * affects the result, so the hours can differ freely.
     */
    private static String dday(int y1, int m1, int d1, int h1, int y2, int m2, int d2, int h2) {
        CalendarDate target = new CalendarDate(new GregorianCalendar(y1, m1, d1, h1, 0).getTimeInMillis());
        CalendarDate today = new CalendarDate(new GregorianCalendar(y2, m2, d2, h2, 0).getTimeInMillis());
        return DialogUtils.getDdayString(null, DdayType.fromValue(0), target, today);
    }

    @Test
    public void ddaySignFollowsCalendarDays() {
        // June 20 against June 15 is five calendar days ahead, so D-5 regardless of the hours.
        assertEquals("D-5", dday(2025, Calendar.JUNE, 20, 0, 2025, Calendar.JUNE, 15, 12));
        assertEquals("D+5", dday(2025, Calendar.JUNE, 10, 23, 2025, Calendar.JUNE, 15, 0));
        // Across midnight: one calendar day, though only an hour apart.
        assertEquals("D-1", dday(2025, Calendar.JUNE, 16, 0, 2025, Calendar.JUNE, 15, 23));
        assertEquals("D-Day", dday(2025, Calendar.JUNE, 15, 0, 2025, Calendar.JUNE, 15, 23));
        // Across a year and a leap day.
        assertEquals("D-2", dday(2025, Calendar.JANUARY, 1, 8, 2024, Calendar.DECEMBER, 30, 20));
        // 2024 has a February 29, so January 1, 2024 to January 1, 2025 is 366 days.
        assertEquals("D+366", dday(2024, Calendar.JANUARY, 1, 0, 2025, Calendar.JANUARY, 1, 0));
    }
}
