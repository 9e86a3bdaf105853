/*
 * Turns stored timestamp text back into a Date and formats it for display, either in the user's
 * locale for date and time or in a given pattern.
 */
package common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A stored date (the text TimeStamp writes), or now, formatted for display.
 */
public final class DateValue {
    public final Date date;

    public DateValue() {
        date = new Date();
    }

    /** Unparsable text gives the epoch. */
    public DateValue(String stored) {
        Date parsed;
        try {
            // Parses with TimeStamp's pattern and Locale.US, the same ones used to write the text,
            // so a stored value reads back to the same second.
            parsed = new SimpleDateFormat(TimeStamp.PATTERN, Locale.US).parse(stored);
        } catch (ParseException e) {
            parsed = new Date(0);
        }
        date = parsed;
    }

    public static String formatDate(DateValue value) {
        // Uses the default locale, unlike format, which keeps Locale.US.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(value.date);
    }

    public static String formatTime(DateValue value) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(value.date);
    }

    public String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
