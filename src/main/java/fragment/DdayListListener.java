/*
 * Holds the DdayFragment so the list adapter, given this object as its dataSource, can reach its
 * screen.
 */
package fragment;

/**
 * The D-day list adapter's link back to its screen.
 */
public final class DdayListListener {
    public final DdayFragment fragment;

    public DdayListListener(DdayFragment fragment) {
        this.fragment = fragment;
    }
}
