/*
 * One tip guide entry with a fixed code, name and tip type and a changeable favorite flag; it
 * turns its type into a range label.
 */
package model;

/**
 * A country of the tip guide. tipType: 1 no guide, 2 15~20 %, 3 10~15 %, 4 10 %, 5 5~10 %.
 */
public final class TipCountry {
    public final String code;
    public final String name;
    public final int tipType;
    public boolean favorite;

    public TipCountry(String code, String name, int tipType) {
        this.code = code;
        this.name = name;
        this.tipType = tipType;
    }

    /** The tip range of the type, "" for type 1. */
    public String getDescription() {
        // Any type outside 2 to 5, not only 1, gives the empty label.
        switch (tipType) {
            case 2:
                return "15~20%";
            case 3:
                return "10~15%";
            case 4:
                return "10%";
            case 5:
                return "5~10%";
            default:
                return "";
        }
    }
}
