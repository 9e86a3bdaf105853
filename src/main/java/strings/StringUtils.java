package strings;

/**
 * StringBuilder helpers.
 */
public final class StringUtils {

    /** Appends the three parts and returns the builder's whole text. */
    public static String appendAndBuild(StringBuilder builder, String s1, String s2, String s3) {
        return builder.append(s1).append(s2).append(s3).toString();
    }
}
