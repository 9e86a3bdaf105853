import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.CurrencyChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.util.AppSettings;
import fragment.CurrencyItem;
import history.DatabaseHelper;
import sorting.CurrencyComparator;

/**
 * The currency chooser's job and the favourite order. The currency screen's jobs (list, star, row
 * options, the chooser's result on the screen) come back with the screen once MultiClickListener
 * compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyJobsTest {

    @Before
    public void resetDatabase() {
        DatabaseHelper.instance = null;
        DatabaseHelper.database = null;
        DatabaseHelper.openCount = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of the code in the list, scrolled into view. */
    private static View row(RecyclerView list, ArrayList<?> items, String code) {
        for (int i = 0; i < items.size(); i++) {
            if (((CurrencyItem) items.get(i)).code.equals(code)) {
                list.scrollToPosition(i);
                idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(code + " not listed");
    }

    @Test
    public void chooserReturnsTheTappedCurrencyAndStarsFavourites() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CurrencyChooseActivity.class).putExtra("currency_code", "USD");
        CurrencyChooseActivity chooser = Robolectric.buildActivity(CurrencyChooseActivity.class, start).setup().get();
        RecyclerView list = chooser.findViewById(R.id.currency_recyclerview);
        assertEquals(View.VISIBLE, row(list, chooser.adapter.items, "USD").findViewById(R.id.check_imageview).getVisibility());

        row(list, chooser.adapter.items, "KRW").findViewById(R.id.star_imageview).performClick();
        idle();
        assertEquals(Collections.singletonList("KRW"), AppSettings.getFavorites(chooser));
        assertEquals("KRW", ((CurrencyItem) chooser.adapter.items.get(0)).code);

        row(list, chooser.adapter.items, "EUR").performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("EUR", shadowOf(chooser).getResultIntent().getStringExtra("currency_code"));
    }

    @Test
    public void favouritesComeFirst() {
        CurrencyItem jpy = new CurrencyItem("JPY", "Japanese Yen", 150);
        CurrencyItem eur = new CurrencyItem("EUR", "Euro", 0.9);
        CurrencyItem usd = new CurrencyItem("USD", "US Dollar", 1);
        usd.favorite = true;
        ArrayList<CurrencyItem> list = new ArrayList<>(Arrays.asList(jpy, eur, usd));
        Collections.sort(list, new CurrencyComparator(4));
        assertEquals(Arrays.asList(usd, eur, jpy), list);
        jpy.favorite = true;
        Collections.sort(list, new CurrencyComparator(5));
        assertEquals(Arrays.asList(jpy, usd, eur), list);
    }
}
