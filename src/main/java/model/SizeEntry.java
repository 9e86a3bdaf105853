/*
 * Six chart kinds, each with a fixed list per gender of which charts apply. entriesOf returns the
 * men's list for MEN and the women's list for every other value, null included.
 */
package model;

/**
 * One size chart kind. HAT and RING are the same chart for every gender; the others have a chart per
 * gender (SHIRT for men only).
 */
public enum SizeEntry {
    TOP,
    SHIRT,
    BOTTOM,
    SHOES,
    HAT,
    RING;

    private static final SizeEntry[] MEN_ENTRIES = {TOP, SHIRT, BOTTOM, SHOES, HAT, RING};
    private static final SizeEntry[] WOMEN_ENTRIES = {TOP, BOTTOM, SHOES, HAT, RING};

    /** The charts of a gender in page order (size_men_title_array / size_women_title_array). */
    public static SizeEntry[] entriesOf(GenderType gender) {
        return gender == GenderType.MEN ? MEN_ENTRIES : WOMEN_ENTRIES;
    }
}
