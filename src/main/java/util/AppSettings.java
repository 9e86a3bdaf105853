package util;

public final class AppSettings {
    private AppSettings() {
    }

    /**
     * Splits text at the first occurrence of the literal separator; always two parts, the second ""
     * when the separator is absent ("100" -> {"100", ""}).
     */
    public static String[] splitString(String text, String separator) {
        int at = text.indexOf(separator);
        if (at < 0) {
            return new String[]{text, ""};
        }
        return new String[]{text.substring(0, at), text.substring(at + separator.length())};
    }
}
