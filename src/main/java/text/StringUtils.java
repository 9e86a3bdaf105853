package text;

public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** A new builder holding all the parts in order. */
    public static StringBuilder newBuilder(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
