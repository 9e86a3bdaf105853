/*
 * Wraps text in a new StringBuilder and turns 1-based codes into 0-based array indices, so code 3
 * gives 2.
 */
package support;

/**
 * Helpers of the history rows.
 */
public final class BuilderUtils {

    /** A new builder holding the text. */
    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    /** The array index of an int-coded enum: codes start at 1. */
    public static int toIndex(int code) {
        return code - 1;
    }
}
