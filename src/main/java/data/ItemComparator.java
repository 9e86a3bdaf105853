/*
 * A Comparator whose order depends on kind. Only kind 4 orders anything; every other kind treats
 * all items as equal.
 */
package data;

import java.text.Collator;
import java.util.Comparator;

import model.TipCountry;

/**
 * Orders of list items; kind 4: tip countries with "none" first, then the favorites (kept in
 * their order), then the others by name.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;
    public final Object owner;
    public final Collator collator = Collator.getInstance();

    public ItemComparator(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 4: {
                TipCountry a = (TipCountry) first;
                TipCountry b = (TipCountry) second;
                // The ranks are 0 for none, 1 for favorites and 2 for the rest. For example, a
                // favorite against an ordinary country gives 1 - 2 = -1, so the favorite comes
                // first.
                int rankA = a.code.equals("none") ? 0 : a.favorite ? 1 : 2;
                int rankB = b.code.equals("none") ? 0 : b.favorite ? 1 : 2;
                if (rankA != rankB) {
                    return rankA - rankB;
                }
                // Equal ranks below 2 give 0, which keeps the existing order in a stable sort;
                // rank 2 compares names with the default locale's collator.
                return rankA == 2 ? collator.compare(a.name, b.name) : 0;
            }
            default:
                return 0;
        }
    }
}
