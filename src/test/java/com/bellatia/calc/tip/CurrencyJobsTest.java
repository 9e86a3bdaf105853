/*
 * Drives the currency screen through MainActivity and the chooser activity, checking the amounts,
 * rate labels, favourites, search highlighting and row dialogs. Each test resets app state and
 * writes fixed rates, then opens the screen. It locates a row by code, scrolls it into view and
 * reads its views. Some expected numbers are derived from rates per USD: USD 1, EUR 0.9, JPY 150.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import com.bellatia.calc.tip.AppState;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.CurrencyTable;
import com.bellatia.calc.tip.ui.activity.CurrencyChooseActivity;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.fragment.CurrencyFragment;
import settings.AppSettings;
import fragment.CurrencyItem;
import history.DatabaseHelper;
import sorting.CurrencyComparator;

/** The currency screen's jobs, driven from MainActivity's currency menu code, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyJobsTest {
    /**
     * Set by openCurrencyScreen; every helper that reads rows needs it to run first.
     */
    private MainActivity activity;
    private CurrencyFragment fragment;

    /** The worked example's rates (USD 1, EUR 0.9, JPY 150) written into the shipped table. */
    @Before
    public void exampleRates() {
        // Reset comes first, so loadItems and openDatabase build a fresh helper on this test's
        // database.
        AppState.reset();
        CurrencyTable.loadItems(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = DatabaseHelper.openDatabase();
        // Rates are per USD, so every expected cross rate below is a ratio of these values.
        db.execSQL("UPDATE Currency SET rate = ? WHERE code = ?", new Object[] {0.9, "EUR"});
        db.execSQL("UPDATE Currency SET rate = ? WHERE code = ?", new Object[] {150, "JPY"});
        DatabaseHelper.closeDatabase();
    }

    private void openCurrencyScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu index 2 is the one that shows the currency fragment; the cast below depends on it.
        activity.onMenuClick(2);
        idle();
        fragment = (CurrencyFragment) activity.currentFragment;
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms, so posted list updates and delayed
        // work have finished before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of the code in the list, scrolled into view. */
    private static View row(RecyclerView list, ArrayList<?> items, String code) {
        // The item list is searched rather than the views, because a RecyclerView holds views only
        // for rows on screen.
        for (int i = 0; i < items.size(); i++) {
            if (((CurrencyItem) items.get(i)).code.equals(code)) {
                // Scrolling and idling first ensure a view holder exists;
                // findViewHolderForAdapterPosition returns null for an unlaid row.
                list.scrollToPosition(i);
                idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(code + " not listed");
    }

    private View row(String code) {
        return row(activity.findViewById(R.id.currency_recyclerview), fragment.adapter.items, code);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ContextCompat.getColor(activity, id);
    }

    private void type(TextView field, String text) {
        field.setText(text);
        idle();
    }

    @Test
    public void oneAmountInEveryCurrency() {
        openCurrencyScreen();
        // The amount is in USD: JPY shows 20 * 150 = 3,000.00 and EUR shows 20 * 0.9 = 18.00, with
        // grouping separators and two decimals.
        type(fragment.amountEdit, "20");
        assertEquals("(1 USD = 150.00 JPY)", text(row("JPY"), R.id.rate_textview));
        assertEquals("3,000.00", text(row("JPY"), R.id.amount_textview));
        assertEquals("(1 USD = 0.90 EUR)", text(row("EUR"), R.id.rate_textview));
        assertEquals("18.00", text(row("EUR"), R.id.amount_textview));
        // The to amount matches the EUR row, so the 'to' currency starts as EUR here.
        assertEquals("18.00", fragment.toAmountText.getText().toString());

        // Row backgrounds alternate by position. AED and ARS come first and second in code order
        // when no favourites are saved.
        assertEquals(color(R.color.list_item_bg_0), ((ColorDrawable) row("AED").getBackground()).getColor());
        assertEquals(color(R.color.list_item_bg_1), ((ColorDrawable) row("ARS").getBackground()).getColor());

        // The search matches the name regardless of case; 'yen' keeps only JPY and colours the
        // matched 'Yen' in the name red.
        type(fragment.searchEdit, "yen");
        assertEquals(1, fragment.adapter.getItemCount());
        Spanned name = (Spanned) ((TextView) row("JPY").findViewById(R.id.desc_textview)).getText();
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals("Yen", name.subSequence(name.getSpanStart(span), name.getSpanEnd(span)).toString());
        assertEquals(color(R.color.calc_keypad_red), span.getForegroundColor());
    }

    @Test
    public void starTogglesASavedFavouriteThatMovesToTheTop() {
        openCurrencyScreen();
        // One star tap saves the code as the only favourite, moves its row to index 0 and
        // recolours its code.
        row("JPY").findViewById(R.id.star_imageview).performClick();
        idle();
        assertEquals(Collections.singletonList("JPY"), AppSettings.getFavorites(activity));
        assertEquals("JPY", fragment.adapter.items.get(0).code);
        assertEquals(color(R.color.currency_favorite_text), ((TextView) row("JPY").findViewById(R.id.code_textview)).getCurrentTextColor());

        // A second tap on the same star removes the favourite and restores white text.
        row("JPY").findViewById(R.id.star_imageview).performClick();
        idle();
        assertTrue(AppSettings.getFavorites(activity).isEmpty());
        assertEquals(color(R.color.white), ((TextView) row("JPY").findViewById(R.id.code_textview)).getCurrentTextColor());
    }

    @Test
    public void savedFavouritesComeFirstInReverseOrder() {
        // Favourites are stored as one semicolon-separated string, written before the screen opens
        // so it is read on load.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppSettings.KEY_FAVORITE_CURRENCIES, "USD;EUR").commit();
        openCurrencyScreen();
        ArrayList<CurrencyItem> items = fragment.adapter.items;
        // The last saved favourite is listed first: 'USD;EUR' gives EUR, USD, then the rest from
        // AED in code order.
        assertEquals(Arrays.asList("EUR", "USD", "AED"), Arrays.asList(items.get(0).code, items.get(1).code, items.get(2).code));

        // The chooser's order: favourites first, then by code (sort type 0) or by name (sort type 1).
        CurrencyItem jpy = new CurrencyItem("JPY", "Japanese Yen", 150);
        CurrencyItem eur = new CurrencyItem("EUR", "Euro", 0.9);
        CurrencyItem usd = new CurrencyItem("USD", "US Dollar", 1);
        usd.favorite = true;
        ArrayList<CurrencyItem> list = new ArrayList<>(Arrays.asList(jpy, eur, usd));
        // Only USD is a favourite, so it leads; EUR and JPY follow in code order.
        Collections.sort(list, new CurrencyComparator(4));
        assertEquals(Arrays.asList(usd, eur, jpy), list);
        jpy.favorite = true;
        // JPY and USD are both favourites and sort by name, Japanese Yen before US Dollar; Euro
        // comes last.
        Collections.sort(list, new CurrencyComparator(5));
        assertEquals(Arrays.asList(jpy, usd, eur), list);
    }

    @Test
    public void rowOptionsSetTheFromAndToCurrency() {
        openCurrencyScreen();
        // The hint shows until the first row tap, which also stores a preference flag so the hint
        // stays hidden.
        assertEquals(View.VISIBLE, fragment.hintText.getVisibility());
        row("JPY").performClick();
        idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_currency_list_click_xp", false));
        assertEquals(View.GONE, fragment.hintText.getVisibility());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("JPY - Japanese Yen", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Set as 'from' currency", dialog.getListView().getAdapter().getItem(0).toString());
        assertEquals("Set as 'to' currency", dialog.getListView().getAdapter().getItem(1).toString());
        // Item 0 sets the tapped currency as 'from'.
        dialog.getListView().performItemClick(null, 0, 0);
        idle();
        type(fragment.amountEdit, "1000");
        assertEquals("JPY", fragment.fromButton.getText().toString());
        // From JPY, 1 JPY = 1 / 150 = 0.00667 USD, shown as 0.01; 1000 JPY gives 6.666… shown as
        // 6.67.
        assertEquals("(1 JPY = 0.01 USD)", text(row("USD"), R.id.rate_textview));
        assertEquals("6.67", text(row("USD"), R.id.amount_textview));

        // A long click opens the same options dialog as a tap.
        row("USD").performLongClick();
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("USD - US Dollar", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Item 1 sets the 'to' currency; the amount stays 1000 JPY, so the to field shows 6.67.
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("USD", fragment.toButton.getText().toString());
        assertEquals("6.67", fragment.toAmountText.getText().toString());
    }

    @Test
    public void unknownCodeHasNoRate() {
        openCurrencyScreen();
        // An unlisted code reads as rate 0.
        assertEquals(0.0, AppSettings.getRate("XXX"), 0.0);
        fragment.setFromCurrency("XXX");
        idle();
        // With a 'from' rate of 0, every row and the to amount show 0.00 rather than raising an
        // error.
        assertEquals("(1 XXX = 0.00 EUR)", text(row("EUR"), R.id.rate_textview));
        assertEquals("0.00", text(row("EUR"), R.id.amount_textview));
        assertEquals("0.00", fragment.toAmountText.getText().toString());
    }

    @Test
    public void chooserReturnsTheTappedCurrencyAndStarsFavourites() {
        openCurrencyScreen();
        fragment.fromButton.performClick();
        // The from button starts the chooser for a result, which is captured so the result can be
        // fed back below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CurrencyChooseActivity.class.getName(), started.intent.getComponent().getClassName());
        CurrencyChooseActivity chooser = Robolectric.buildActivity(CurrencyChooseActivity.class, started.intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.currency_recyclerview);

        // Starring in the chooser saves the favourite in the same settings and moves KRW to the
        // top of the chooser's list.
        row(list, chooser.adapter.items, "KRW").findViewById(R.id.star_imageview).performClick();
        idle();
        assertEquals(Collections.singletonList("KRW"), AppSettings.getFavorites(chooser));
        assertEquals("KRW", ((CurrencyItem) chooser.adapter.items.get(0)).code);

        // Tapping a row ends the chooser at once, with RESULT_OK and the code under currency_code.
        row(list, chooser.adapter.items, "EUR").performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("EUR", result.getStringExtra("currency_code"));

        // Delivers the chooser's result to MainActivity as the platform would after the chooser
        // finishes.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        assertEquals("EUR", fragment.fromButton.getText().toString());
        // With EUR as 'from', 1 EUR = 150 / 0.9 = 166.666… JPY, shown as 166.67.
        assertEquals("(1 EUR = 166.67 JPY)", text(row("JPY"), R.id.rate_textview));
    }
}
