/*
 * Robolectric tests for the info, credits and translation screens, checking what each row tap
 * opens. The license row must show a dialog whose message carries a tappable link, and the other
 * info rows start their screens. Credit rows start ACTION_VIEW intents on their sites. The
 * translation screen picks its description by default locale. Its participate button starts a
 * chooser wrapping an ACTION_SENDTO mail whose subject and body name the locale. One test changes
 * Locale.getDefault(), so the locale captured on construction is put back after each test.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellatia.calc.tip.ui.activity.InfoActivity;
import com.bellatia.calc.tip.ui.activity.TranslateActivity;
import com.bellatia.calc.tip.ui.activity.WhoHelpUsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {
    /**
     * JUnit builds a new instance per test method, so this holds the locale that the test started
     * with.
     */
    private final Locale savedLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void infoRowsOpenLinkedMessagesAndScreens() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        activity.findViewById(R.id.info_license_row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Open source licenses", title.getText().toString());
        TextView message = dialog.findViewById(android.R.id.message);
        // The URLSpans show the message text was built with links; links[0] would throw if there
        // were none.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), URLSpan.class);
        assertEquals("https://www.apache.org/licenses/LICENSE-2.0", links[0].getURL());
        // Without LinkMovementMethod the spans would be drawn but would not respond to taps.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);

        activity.findViewById(R.id.info_who_help_us_row).performClick();
        // getNextStartedActivity removes the intent it returns, so the translate-row check below
        // sees only its own start.
        assertEquals(WhoHelpUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.info_translate_row).performClick();
        assertEquals(TranslateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creditRowsOpenTheirSites() {
        WhoHelpUsActivity activity = Robolectric.buildActivity(WhoHelpUsActivity.class).setup().get();
        activity.findViewById(R.id.currency_info_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://openexchangerates.org", intent.getDataString());
        activity.findViewById(R.id.nation_flag_layout).performClick();
        assertEquals("http://www.icondrawer.com", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void translationScreenDescribesByLanguageAndMailsTheVolunteerRequest() {
        // GERMANY gives language de and country DE, which appear in the subject as code, display
        // name and country.
        Locale.setDefault(Locale.GERMANY);
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        TextView desc = activity.findViewById(R.id.translation_desc_textview);
        assertEquals(activity.getString(R.string.join_translation_popup_msg), desc.getText().toString());
        activity.findViewById(R.id.participate_textview).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the mail itself is its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("[Tip Calculator Translation][" + activity.getString(R.string.app_name) + "] de, Deutsch, DE",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("I am familiar with English and German.\n"));

        Locale.setDefault(Locale.US);
        // A second screen built under the US locale must select the English description string
        // instead.
        TranslateActivity english = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        assertEquals(english.getString(R.string.join_translation_popup_msg_en),
                ((TextView) english.findViewById(R.id.translation_desc_textview)).getText().toString());
    }
}
