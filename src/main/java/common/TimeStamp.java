/*
 * Holds a moment in time and writes it as text for storage.
 */
package common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A moment in time, now by default. toString gives the text stored in the history rows.
 */
public final class TimeStamp {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public final Date date;

    public TimeStamp() {
        date = new Date();
    }

    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII, so DateValue can parse the text back. Creating a new
        // formatter per call means no formatter is shared between threads.
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }
}
