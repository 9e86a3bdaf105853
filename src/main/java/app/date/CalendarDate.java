/*
 * Wraps a local Calendar and counts calendar-day differences by mapping each date's local year,
 * month and day to a UTC day number.
 */
package app.date;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A moment in local time, compared with others by calendar day.
 */
public final class CalendarDate {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public final Calendar calendar;

    public CalendarDate() {
        this(System.currentTimeMillis());
    }

    public CalendarDate(long millis) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
    }

    /**
     * Whole calendar days from this date to other (other minus this), ignoring the time of day.
     * A target of June 20 against a today of June 15 gives -5.
     */
    public int diff(CalendarDate other) {
        return (int) (other.dayNumber() - dayNumber());
    }

    private long dayNumber() {
        // Rebuilding the local date at UTC midnight, after clear() drops the current time fields,
        // makes every day exactly DAY_MILLIS long, so daylight saving cannot skew the count. Local
        // 23:30 on March 1 and 00:10 on March 2 give numbers one apart, and the division is exact
        // even before 1970.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / DAY_MILLIS;
    }
}
