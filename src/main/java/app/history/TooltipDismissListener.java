/*
 * Reaches into the adapter's handler, its dismissTooltip runnable and its tooltip field. Clearing
 * tooltip means TooltipDismissRunnable finds nothing left to close. Only kind 1 acts; other kinds
 * do nothing.
 */
package app.history;

import android.widget.PopupWindow;

/**
 * Kind 1: when the size table's tooltip closes, its pending
 * close timer is dropped so it cannot close the next tooltip early.
 */
public final class TooltipDismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public TooltipDismissListener(SizeTableAdapter target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss() {
        switch (kind) {
            case 1: {
                SizeTableAdapter adapter = (SizeTableAdapter) target;
                adapter.handler.removeCallbacks(adapter.dismissTooltip);
                adapter.tooltip = null;
                break;
            }
        }
    }
}
