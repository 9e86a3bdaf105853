package fragment;

import input.OnKeypadEventListener;

/**
 * Listener shared by several screens; the kind chosen at construction decides what fragment is:
 * 18 the tip screen (keypad events).
 */
public final class UnitPriceDetailHost implements OnKeypadEventListener {
    public final int kind;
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
}
