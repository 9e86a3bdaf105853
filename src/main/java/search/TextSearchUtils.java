/*
 * Case-insensitive search that reports the match in the casing of the original text.
 */
package search;

import java.util.Locale;

public final class TextSearchUtils {
    private TextSearchUtils() {
    }

    /** The first case-insensitive occurrence of query in text; start 0 and "" when absent. */
    public static SearchMatch findMatch(String text, String query) {
        // Both sides are lower-cased with Locale.ROOT, so the result does not depend on the device
        // language.
        int start = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        // An empty query would match at index 0, but it is still reported as no match.
        if (start < 0 || query.length() == 0) {
            return new SearchMatch(0, "");
        }
        return new SearchMatch(start, text.substring(start, start + query.length()));
    }
}
