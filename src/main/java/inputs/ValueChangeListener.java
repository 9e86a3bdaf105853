/*
 * A single-method callback through which a formatted number field passes on its raw value.
 */
package inputs;

/** Receives the raw value (no grouping, '.' as decimal point) of a formatted number field. */
public interface ValueChangeListener {
    void onValueChanged(String value);
}
