/*
 * A fixed pair of a start index and the matched text, built by TextSearchUtils.findMatch; "" as
 * the text marks that nothing matched.
 */
package search;

/** Where a query was found in a text: start index and the matched text as it appears there. */
public final class SearchMatch {
    public final int start;
    public final String matchedText;

    public SearchMatch(int start, String matchedText) {
        this.start = start;
        this.matchedText = matchedText;
    }
}
