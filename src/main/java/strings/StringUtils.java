/*
 * Concatenates two to four strings, either onto a caller's StringBuilder while returning its whole
 * text, or into a new String or builder. The builder variants return everything the builder
 * already held plus the new parts, so reusing one builder across calls accumulates text.
 */
package strings;

/**
 * Small string builders of the history share texts.
 */
public final class StringUtils {

    /** Appends both parts and returns the builder's whole text. */
    public static String appendAndFinish(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /**
     * Same as appendAndFinish with a third part; the builder keeps the appended text after the
     * call.
     */
    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static String appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        return builder.append(first).append(second).append(third).append(fourth).toString();
    }

    /**
     * Plain concatenation; a null part appears as the text "null", as it also does in the builder
     * variants.
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /** A new builder holding both parts. */
    public static StringBuilder startWith(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** Appends the three parts and returns the builder's whole text. */
    public static String appendAndBuild(StringBuilder builder, String first, String second, String third) {
        // Gives the same result as appendThree for the same arguments.
        return builder.append(first).append(second).append(third).toString();
    }

    /** A new builder holding all the parts in order. */
    public static StringBuilder newBuilder(String... parts) {
        StringBuilder builder = new StringBuilder();
        // No parts gives an empty builder; parts are joined with no separator between them.
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
