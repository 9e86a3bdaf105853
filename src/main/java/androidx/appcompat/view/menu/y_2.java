package androidx.appcompat.view.menu;

import android.widget.PopupWindow;

import app.history.SizeTableAdapter;

/**
 * App listener merged into this package. Kind 1: when the size table's tooltip closes, its pending
 * close timer is dropped so it cannot close the next tooltip early.
 */
public final class y_2 implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public y_2(SizeTableAdapter target, int kind) {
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
