/*
 * Maps menu item names to 1-based codes by their place in MENU_ITEMS, and turns codes into 0-based
 * ordinals.
 */
package app.enums;

/**
 * Int-coded enums: codes are 1-based and 0 stands for none.
 */
public final class EnumUtils {
    private EnumUtils() {
    }

    /** The 0-based ordinal of a 1-based code; 0 (none) gives -1. */
    public static int ordinal(int code) {
        // For example, code 3 gives 2; codes are not range-checked.
        return code - 1;
    }

    /** The menu item names in code order (1 BASIC .. 18 HEX, 19 MY_APPS). */
    public static final String[] MENU_ITEMS = {"BASIC", "CURRENCY", "DISCOUNT", "PERCENT", "INTEREST", "LOAN",
            "UNITPRICE", "DDAY", "TIME", "UNIT", "SALARY", "TIP", "SHOPPING", "SIZE", "HEALTH", "VAT", "FUEL", "HEX",
            "MY_APPS"};

    /** The code of a menu item name; an unknown name throws IllegalArgumentException. */
    public static int parseMenuItem(String name) {
        // A null name is rejected with NullPointerException before the search, rather than being
        // reported as an unknown name.
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        // Names match exactly and case-sensitively; "UNIT" sits at index 9 and returns 10.
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            if (MENU_ITEMS[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No menu item ".concat(name));
    }
}
