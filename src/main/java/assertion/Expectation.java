package assertion;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * An expectation of a single value.
 */
public abstract class Expectation {
    /** Appends the value to the message. */
    public static String formatValue(Object value, String message) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(message, "message");
        // For example, formatValue(5, "bad") returns "bad value: 5".
        return message + " value: " + value;
    }

    public abstract Object getValue();

    public abstract Expectation check(String message, Function1 predicate);
}
