package assertion;

import q7.l_2;

import l7.g_2;

/**
 * An expectation of a single value.
 */
public abstract class Expectation {
    /** Appends the value to the message. */
    public static String formatValue(Object value, String message) {
        g_2.h(value, "value");
        g_2.h(message, "message");
        // For example, formatValue(5, "bad") returns "bad value: 5".
        return message + " value: " + value;
    }

    public abstract Object getValue();

    public abstract Expectation check(String message, l_2 predicate);
}
