/*
 * Stateless helpers. They read the default locale's language and country, start an e-mail through
 * the system chooser, and darken a colour by scaling its red, green and blue channels.
 */
package helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import java.util.Locale;

/**
 * Locale, e-mail and colour helpers.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** Language code of the default locale, e.g. "en". */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /** Country code of the default locale, e.g. "DE". */
    public static String getCountry(Context context) {
        // The context is not used; only the default locale is read.
        return Locale.getDefault().getCountry();
    }

    /** Opens an e-mail app with the subject and body; to and cc may be null. */
    public static void sendEmail(Context context, String to, String subject, String body, String cc) {
        // A SENDTO intent with a mailto URI keeps the chooser to e-mail apps; a null recipient
        // leaves the URI as just "mailto:".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (cc != null) {
            intent.putExtra(Intent.EXTRA_CC, new String[] {cc});
        }
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /** color darkened by amount (0.1 = 10 % darker), alpha kept. */
    public static int shadeColor(float amount, int color) {
        float factor = 1.0f - amount;
        // Each channel is scaled and then truncated to an int: amount 0.25 turns a channel of 255
        // into (int) 191.25 = 191, while alpha passes through unchanged.
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * factor),
                (int) (Color.green(color) * factor), (int) (Color.blue(color) * factor));
    }
}
