/*
 * Immutable pair of a double value and the position index stored with it.
 */
package app.history;

public final class WeightedValue {
    public final int index;
    public final double value;
    public WeightedValue(double value, int index) {
        this.index = index;
        this.value = value;
    }
}
