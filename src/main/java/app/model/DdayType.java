/*
 * Each type carries the int that is stored for it, and fromValue maps a stored int back by
 * searching the types in declaration order.
 */
package app.model;

/**
 * How a D-day is counted. The labels in R.array.dday_type_array follow this order.
 */
public enum DdayType {
    /** D-n before the day, D-Day on it, D+n after. */
    COUNT(0);

    public final int value;

    DdayType(int value) {
        this.value = value;
    }

    /**
     * The type stored as value; an unknown value gives the first type.
     */
    public static DdayType fromValue(int value) {
        for (DdayType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // With only COUNT defined, every value, 0 or any other, gives COUNT.
        return values()[0];
    }
}
