/*
 * When run, it closes the tooltip only if one is set and still showing, so a tooltip that was
 * already closed or cleared is left alone. Only kind 24 acts; other kinds do nothing.
 */
package app.history;

/**
 * Kind 24: closes the size table's tooltip when its time is up.
 */
public final class TooltipDismissRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TooltipDismissRunnable(SizeTableAdapter target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 24: {
                SizeTableAdapter adapter = (SizeTableAdapter) target;
                if (adapter.tooltip != null && adapter.tooltip.isShowing()) {
                    adapter.tooltip.dismiss();
                }
                break;
            }
        }
    }
}
