/*
 * Three display modes for a number field's value: money, a percentage or a plain number.
 */
package input;

/** How a number field shows its value. */
public enum FormatType {
    CURRENCY,
    PERCENT,
    NUMBER
}
