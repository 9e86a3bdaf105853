/*
 * Drives the tip calculator as a user would. launch() builds MainActivity, tap() sends real touch
 * events to an input, enter() presses keypad keys found by their tags, and idle() runs the main
 * looper so posted work and animations finish. The tests check worked results, the refusal of bad
 * input, the arrows and keypad, the country chooser and its guide page, sharing, and restoring the
 * last inputs. Stored rows are read through TipHistoryManager and preferences. Several tests write
 * preferences before launch() so the activity reads them as it starts.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import com.bellatia.calc.tip.AppState;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.TipHistoryTable;
import com.bellatia.calc.tip.ui.activity.ChooseTipCountryActivity;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.activity.TipGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import country.ActionHolder;
import fragment.TipFragment;
import history.TipHistoryManager;
import model.TipCountry;

/** The tip screen's jobs, driven as a user drives them from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TipJobsTest {
    /**
     * Set by launch(); every view helper reads it, so launch() must come first.
     */
    private MainActivity activity;

    @Before
    public void resetStores() {
        // Runs before each test without launching, which leaves a test room to seed preferences
        // first.
        AppState.reset();
    }

    private MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle(0) runs the tasks already due without moving the clock.
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (1, 1) go through the view's touch handling, so
        // listeners on the touch itself run, which performClick would skip.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }

    /** Taps the input and types the keys on the keypad. */
    private void enter(int fieldId, String... keys) {
        tap(view(fieldId));
        for (String key : keys) {
            // split("") turns "110" into "1", "1", "0" but turns "" into a single empty string,
            // which this check skips, so an empty value presses no key.
            if (key.length() > 0) {
                view(R.id.keypad_view).findViewWithTag(key).performClick();
            }
        }
    }

    private void enterAll(String bill, String tip, String tax, String people) {
        enter(R.id.bill_amount_edittext, bill.split(""));
        enter(R.id.tip_percent_edittext, tip.split(""));
        enter(R.id.sales_tax_edittext, tax.split(""));
        enter(R.id.num_people_edittext, people.split(""));
        // OK ends the entry and runs the calculation.
        view(R.id.keypad_view).findViewWithTag("OK").performClick();
        idle(0);
    }

    @Test
    public void tipAndSplitAreWorkedOutAndStored() {
        launch();
        enterAll("110", "15", "10", "2");

        // Tax 10 is taken out of the bill 110 to give the tip basis, 100.00. The tip is 15% of
        // that, 15.00, and the total is 110 + 15 = 125.00. Split over 2, that is 55.00, 7.50 and
        // 62.50 each.
        assertEquals("100.00", text(R.id.result_tip_basis_textview));
        assertEquals("15.00", text(R.id.result_tip_amount_textview));
        assertEquals("10.00", text(R.id.result_tax_amount_textview));
        assertEquals("125.00", text(R.id.result_total_to_pay_textview));
        assertEquals("55.00", text(R.id.result_bill_per_person_textview));
        assertEquals("7.50", text(R.id.result_tip_per_person_textview));
        assertEquals("62.50", text(R.id.result_total_per_person_textview));
        assertEquals("Tip amount (15%)", text(R.id.result_tip_amount_title_textview));
        assertEquals("Per person (1/2)", text(R.id.tip_per_person_section_title_textview));
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.result_layout).getVisibility());
        assertEquals("Saved to history.", ShadowToast.getTextOfLatestToast());

        // Clearing the cached instance makes getInstance load the rows again, so the assertions
        // see what was saved.
        TipHistoryManager.instance = null;
        ArrayList<TipHistoryTable.TipHistoryRow> rows = TipHistoryManager.getInstance(activity).rows;
        assertEquals(1, rows.size());
        assertEquals("110", rows.get(0).bill);
        assertEquals("15", rows.get(0).tipPercent);
        assertEquals("10", rows.get(0).salesTax);
        assertEquals("2", rows.get(0).people);

        // A second OK on the same inputs stores another row, which comes first with id 2.
        showKeypadAgain();
        view(R.id.keypad_view).findViewWithTag("OK").performClick();
        assertEquals(2, TipHistoryManager.getInstance(activity).rows.get(0).id);
    }

    @Test
    public void calculationRefusesWithoutBillOrPeople() {
        launch();
        // With an empty bill the check stops at the bill and focuses its field.
        enterAll("", "15", "", "0");
        assertEquals("Please enter the bill amount.", ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.bill_amount_edittext).isFocused());

        // With a bill present, the next check fails on 0 people, so no result shows and nothing is
        // saved.
        enterAll("50", "15", "", "0");
        assertEquals("Please enter the number of people.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.result_layout).getVisibility());
        assertEquals(0, TipHistoryManager.getInstance(activity).rows.size());
    }

    @Test
    public void arrowsStepTipAndPeopleWithoutStoring() {
        launch();
        enter(R.id.bill_amount_edittext, "1", "1", "0");
        enter(R.id.sales_tax_edittext, "1", "0");
        // With the keypad on screen the arrows slide it out before the result shows.
        view(R.id.tip_percent_up_imageview).performClick();
        idle(400);
        // The tip field was never typed into, so one step up shows 1%.
        assertEquals("1%", text(R.id.tip_percent_edittext));
        assertEquals(View.VISIBLE, view(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());

        view(R.id.tip_percent_down_imageview).performClick();
        // Two steps down from 1% stop at 0%, and with no tip the result hides the tip and tax
        // rows.
        view(R.id.tip_percent_down_imageview).performClick();
        assertEquals("0%", text(R.id.tip_percent_edittext));
        assertEquals(View.GONE, view(R.id.result_tip_amount_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.result_tax_amount_layout).getVisibility());

        view(R.id.num_people_up_imageview).performClick();
        // 110 split over 2 is 55.00 per person.
        assertEquals("2", text(R.id.num_people_edittext));
        assertEquals("55.00", text(R.id.result_bill_per_person_textview));
        view(R.id.num_people_down_imageview).performClick();
        view(R.id.num_people_down_imageview).performClick();
        // From 2, three steps down reach 0 and go no lower, which brings up the missing-people
        // message; arrow steps never save a row.
        view(R.id.num_people_down_imageview).performClick();
        assertEquals("0", text(R.id.num_people_edittext));
        assertEquals("Please enter the number of people.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TipHistoryManager.getInstance(activity).rows.size());
    }

    private void showKeypadAgain() {
        // A touch on an input brings the keypad back, and the 400 ms let its animation finish.
        tap(view(R.id.num_people_edittext));
        idle(400);
    }

    @Test
    public void backArrowAndInputTapBringTheKeypadBack() {
        launch();
        enterAll("110", "15", "10", "2");
        view(R.id.keypad_back_imageview).performClick();
        idle(400);
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        assertEquals(View.GONE, view(R.id.result_layout).getVisibility());
        // The keypad state is kept in this preference, which must read false after the back arrow.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("last_tip_keypad_state", true));

        // OK shows the result again, so the tap that follows has to bring the keypad back a second
        // way.
        view(R.id.keypad_view).findViewWithTag("OK").performClick();
        showKeypadAgain();
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        assertEquals(View.GONE, view(R.id.result_layout).getVisibility());
    }

    private ChooseTipCountryActivity openChooser() {
        view(R.id.tip_country_text_layout).performClick();
        // The country layout starts the chooser for a result, and the chooser is built from that
        // same intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ChooseTipCountryActivity chooser = Robolectric.buildActivity(ChooseTipCountryActivity.class, intent)
                .setup().get();
        idle(100);
        return chooser;
    }

    private static RecyclerView.ViewHolder row(ChooseTipCountryActivity chooser, int position) {
        RecyclerView list = chooser.findViewById(R.id.country_recyclerview);
        // A tall 4000-pixel layout gives holders to the first rows these tests need.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Picks the country at position in the chooser and hands the result back to the tip screen. */
    private void choose(int position) {
        ChooseTipCountryActivity chooser = openChooser();
        row(chooser, position).itemView.performClick();
        assertTrue(chooser.isFinishing());
        // receiveResult looks up the request by the intent it is given, so this one names the
        // chooser class, the component the tip screen started; the chooser's own result code and
        // data are passed on.
        shadowOf(activity).receiveResult(new Intent(activity, ChooseTipCountryActivity.class),
                shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle(0);
    }

    private int positionOf(String code) {
        ArrayList<TipCountry> countries = ActionHolder.getInstance().countries;
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).code.equals(code)) {
                return i;
            }
        }
        // Returns -1 when the code is not listed, in which case row() finds no holder and the
        // caller fails.
        return -1;
    }

    @Test
    public void chosenCountryGuidesTheTip() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("favorite_tip_country_string_list", "US").commit();
        launch();
        choose(1);
        assertEquals("US", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("last_tip_country_code", null));
        // Choosing the US sets its range of 15 to 20 and starts the tip at the low end.
        assertEquals("United States (15~20%)", text(R.id.tip_country_textview));
        assertEquals(View.VISIBLE, view(R.id.flag_imageview).getVisibility());
        assertEquals("15%", text(R.id.tip_percent_edittext));
        SeekBar seekBar = (SeekBar) view(R.id.tip_percent_seekbar);
        // The seekbar steps half a point per level: 15 + 4 × 0.5 = 17 and 15 + 10 × 0.5 = 20.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 4, true);
        assertEquals("17%", text(R.id.tip_percent_edittext));
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 10, true);
        assertEquals("20%", text(R.id.tip_percent_edittext));

        // For JP the screen falls back to the generic guide text and hides the flag and the
        // seekbar.
        choose(positionOf("JP"));
        assertEquals("Tip guide by country", text(R.id.tip_country_textview));
        assertEquals(View.GONE, view(R.id.flag_imageview).getVisibility());
        assertEquals(View.GONE, view(R.id.tip_country_seekbar_layout).getVisibility());
    }

    @Test
    public void chooserListsStarsAndSearchesCountries() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("favorite_tip_country_string_list", "US").commit();
        launch();
        ChooseTipCountryActivity chooser = openChooser();
        // The test holds the same list the chooser shows, so reordering by stars is seen through
        // it.
        ArrayList<TipCountry> countries = ActionHolder.getInstance().countries;
        assertEquals("none", countries.get(0).code);
        assertEquals("US", countries.get(1).code);
        assertEquals("Algeria", countries.get(2).name);
        assertEquals("Argentina", countries.get(3).name);

        // Starring Algeria at position 2 adds DZ to the stored favourites and lists it at position
        // 1; unstarring it at position 1 drops it and puts it back at position 2.
        row(chooser, 2).itemView.findViewById(R.id.star_imageview).performClick();
        assertEquals("US;DZ", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("favorite_tip_country_string_list", null));
        assertEquals("DZ", countries.get(1).code);
        row(chooser, 1).itemView.findViewById(R.id.star_imageview).performClick();
        assertEquals("US", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("favorite_tip_country_string_list", null));
        assertEquals("DZ", countries.get(2).code);

        // A query keeps only matching countries, four for "ger", with Germany second, and the
        // highlight span of the match starts at 0 in "Germany".
        chooser.searchView.setQuery("ger", false);
        ArrayList<?> found = chooser.adapter.items;
        assertEquals(4, found.size());
        assertEquals("Germany", ((TipCountry) found.get(1)).name);
        Spanned name = (Spanned) ((TextView) row(chooser, 1).itemView.findViewById(R.id.name_textview)).getText();
        assertEquals(0, name.getSpanStart(name.getSpans(0, name.length(), Object.class)[0]));
        // An empty query brings back the full list.
        chooser.searchView.setQuery("", false);
        assertEquals(countries.size(), chooser.adapter.items.size());
    }

    @Test
    public void shareSendsTheResultText() {
        launch();
        enterAll("110", "15", "10", "2");
        view(R.id.result_share_imageview).performClick();
        // Share starts a chooser whose EXTRA_INTENT carries the text: inputs first, then results,
        // then a link line.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bill amount: 110.00\nTip percentage: 15%\nNumber of people: 2\nSales tax: 10.00\n\n"
                + "Tip basis: 100.00\nTip amount (15%): 15.00\nTotal to pay: 125.00\nBill per person: 55.00\n"
                + "Tip per person (15%): 7.50\nTotal per person: 62.50\n\nhttp://calc.example/tip",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void salesTaxTitleExplainsTheTax() {
        launch();
        view(R.id.sales_tax_title_layout).performClick();
        // Tapping the sales tax title opens an AlertDialog that explains the field.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sales tax", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("If the bill already includes sales tax"));
    }

    @Test
    public void lastInputsAndResultComeBack() {
        launch();
        enterAll("110", "15", "10", "2");
        // A second launch builds a fresh activity, which restores the last inputs and the result
        // from what the first one saved.
        launch();
        assertEquals("110", text(R.id.bill_amount_edittext));
        assertEquals("15%", text(R.id.tip_percent_edittext));
        assertEquals("10", text(R.id.sales_tax_edittext));
        assertEquals("2", text(R.id.num_people_edittext));
        assertEquals(View.VISIBLE, view(R.id.result_layout).getVisibility());
        assertEquals("125.00", text(R.id.result_total_to_pay_textview));
    }

    @Test
    public void tipGuidePageLoadsSearchesAndOpensInBrowser() {
        launch();
        ChooseTipCountryActivity chooser = openChooser();
        // The guide page is opened from the chooser's menu, and the intent it starts builds
        // TipGuideActivity.
        shadowOf(chooser).clickMenuItem(R.id.menu_tip_guide);
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        TipGuideActivity guide = Robolectric.buildActivity(TipGuideActivity.class, intent).setup().get();
        idle(0);
        String url = "https://tipguide.example/multicalc/tip-guide.html?lang=en";
        // The page URL ends with the app's language, en by default.
        assertEquals(url, shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl());

        // Submitting a search shows the find navigation bar.
        guide.searchView.setQuery("tip", true);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.find_navigation_layout).getVisibility());

        shadowOf(guide).clickMenuItem(R.id.menu_open_browser);
        Intent view = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        // With the locale qualifier changed, a newly built guide activity asks for lang=ko.
        RuntimeEnvironment.setQualifiers("ko");
        guide = Robolectric.buildActivity(TipGuideActivity.class).setup().get();
        assertTrue(shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("lang=ko"));
    }

    @Test
    public void withoutTaxTheWholeBillIsTippedAndRounded() {
        launch();
        // With no tax, the tip basis is the whole bill: 59.99 × 17.5% = 10.49825, shown rounded as
        // 10.50, and 59.99 + 10.50 = 70.49.
        enterAll("59.99", "17.5", "", "1");
        assertEquals("59.99", text(R.id.result_tip_basis_textview));
        assertEquals("10.50", text(R.id.result_tip_amount_textview));
        assertEquals("70.49", text(R.id.result_total_to_pay_textview));
        // The stored percent keeps the typed "17.5".
        assertEquals("17.5", TipHistoryManager.getInstance(activity).rows.get(0).tipPercent);
        view(R.id.result_share_imageview).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Without tax, the shared text has no sales tax line.
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).contains("Sales tax"));
    }

    @Test
    public void tipTypesSetRangeAndBasePercent() {
        launch();
        TipFragment fragment = (TipFragment) activity.currentFragment;
        // Setting tipCountry and calling updateCountryInfo skips the chooser; a level maps to a
        // percent counted from the range's low end.
        fragment.tipCountry = ActionHolder.getInstance().findCountry(activity, "MX");
        fragment.updateCountryInfo();
        assertEquals("Mexico (10~15%)", text(R.id.tip_country_textview));
        assertEquals("10%", text(R.id.tip_percent_edittext));
        // Mexico's range of 10 to 15 starts at 10%, and level 10 gives 10 + 10 × 0.5 = 15%.
        fragment.setTipPercentByLevel(10);
        assertEquals("15%", text(R.id.tip_percent_edittext));

        fragment.tipCountry = ActionHolder.getInstance().findCountry(activity, "DE");
        fragment.updateCountryInfo();
        assertEquals("Germany (5~10%)", text(R.id.tip_country_textview));
        // Germany's range of 5 to 10 with level 1 gives 5 + 0.5 = 5.5%.
        fragment.setTipPercentByLevel(1);
        assertEquals("5.5%", text(R.id.tip_percent_edittext));

        fragment.tipCountry = ActionHolder.getInstance().findCountry(activity, "BR");
        fragment.updateCountryInfo();
        assertEquals("Brazil (10%)", text(R.id.tip_country_textview));
        // Brazil has a single rate and no seekbar, and updateCountryInfo leaves the 5.5% set for
        // Germany untouched.
        assertEquals("5.5%", text(R.id.tip_percent_edittext));
        assertEquals(View.GONE, view(R.id.tip_country_seekbar_layout).getVisibility());

        // For a country of type 0, setTipPercentByLevel throws NullPointerException; the test
        // accepts that and checks that the percent shown is unchanged.
        fragment.tipCountry = new TipCountry("XX", "Nowhere", 0);
        try {
            fragment.setTipPercentByLevel(1);
            throw new AssertionError("type 0 is refused");
        } catch (NullPointerException expected) {
            assertEquals("5.5%", text(R.id.tip_percent_edittext));
        }
    }
}
