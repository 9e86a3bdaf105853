/*
 * Mutable holder for one calculation's discount, tip, total, per-person amounts and count.
 */
package app.history;

public final class CalcResult {
    public double discountAmount;
    public double tipAmount;
    public double totalAmount;
    public double perPersonAmount;
    public int count;
}
