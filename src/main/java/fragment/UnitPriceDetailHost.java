/*
 * Routes keypad and history callbacks to a single fragment held as a plain Object, casting it
 * according to kind. Keypad events reach a TipFragment only when kind is 18, and history actions
 * reach a BaseHistoryFragment only when kind is 19. For any other kind every method returns
 * without acting. The object passed in must be of the type its kind casts to, or the cast throws
 * the first time a matching callback arrives.
 */
package fragment;

import input.OnKeypadEventListener;

/**
 * Listener shared by several screens; the kind chosen at construction decides what fragment is:
 * 18 the tip screen (keypad events), 19 the history panel (BaseHistoryFragment: its rows'
 * insert, delete and send actions).
 */
public final class UnitPriceDetailHost implements OnKeypadEventListener, HistoryItemListener {
    public final int kind;
    /**
     * Typed as Object so one class can serve both fragment types; each method casts it only after
     * checking kind.
     */
    public final Object fragment;

    public UnitPriceDetailHost(Object fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onKeypadShown() {
        switch (kind) {
            case 18:
                ((TipFragment) fragment).onKeypadShown();
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeypadReset() {
        switch (kind) {
            case 18:
                ((TipFragment) fragment).onKeypadReset();
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeypadDismissed() {
        switch (kind) {
            case 18:
                ((TipFragment) fragment).onKeypadDismissed();
                break;
            default:
                break;
        }
    }

    /** Time history: inserts the text into the calculator. */
    public void insertText(String text) {
        if (kind == 19) {
            ((BaseHistoryFragment) fragment).insertText(text);
        }
    }

    /** Deletes the history row with that id. */
    public void onItemClick(int rowId) {
        if (kind == 19) {
            ((BaseHistoryFragment) fragment).deleteRow(rowId);
        }
    }

    /** Deletes all history rows of the list's type. */
    public void onRefresh() {
        if (kind == 19) {
            ((BaseHistoryFragment) fragment).deleteAll();
        }
    }

    /** Sends the history row with that id back to its calculator. */
    @Override
    public void onItemSelected(int rowId) {
        if (kind == 19) {
            ((BaseHistoryFragment) fragment).sendToCalculator(rowId);
        }
    }

    /** Opens the stored shopping list with that id in the shopping screen. */
    public void showDetail(int shoppingId) {
        // Passes the id straight to onItemSelected, so it acts only for kind 19, where it sends
        // that id to the calculator.
        onItemSelected(shoppingId);
    }
}
