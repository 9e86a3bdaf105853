/*
 * Returns the wall-clock time in epoch milliseconds from the system clock.
 */
package app.common;

/**
 * Clock access.
 */
public final class DateTime {
    public static long currentMillis() {
        return System.currentTimeMillis();
    }
}
