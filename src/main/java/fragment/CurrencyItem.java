/*
 * Plain mutable holder for one converter row. The constructor leaves favorite unset, so it starts
 * false.
 */
package fragment;

/**
 * One currency of the converter: its code, its name and its rate in units per 1 US dollar, the
 * pivot that AppSettings.getRate uses.
 */
public class CurrencyItem {
    public String code;
    public String name;
    public double rate;
    public boolean favorite;

    public CurrencyItem(String code, String name, double rate) {
        this.code = code;
        this.name = name;
        this.rate = rate;
    }
}
