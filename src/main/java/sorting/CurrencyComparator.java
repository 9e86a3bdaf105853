/*
 * Sorts currency items so favorites come before the rest. Within each group, items are ordered by
 * name ignoring case when kind is 5, and by code for any other kind.
 */
package sorting;

import java.util.Comparator;

import fragment.CurrencyItem;

/**
 * Orders the chooser's currencies with the favorites first. Kind 4 (favorite sort type 0) orders
 * each group by code, kind 5 (favorite sort type 1) by name.
 */
public class CurrencyComparator implements Comparator<CurrencyItem> {
    public final int kind;

    public CurrencyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(CurrencyItem a, CurrencyItem b) {
        // A favorite against a non-favorite returns -1 or 1 at once, so the name or code is
        // compared only within one group.
        if (a.favorite != b.favorite) {
            return a.favorite ? -1 : 1;
        }
        return kind == 5 ? a.name.compareToIgnoreCase(b.name) : a.code.compareTo(b.code);
    }
}
