/*
 * Wraps a string in a new StringBuilder for further appends.
 */
package text;

public final class StringHelper {
    private StringHelper() {
    }

    public static StringBuilder from(String text) {
        return new StringBuilder(text);
    }
}
