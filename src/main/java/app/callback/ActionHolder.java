/*
 * Acts as a Picasso callback dispatched by kind. A successful load needs no work, while a failed
 * load takes the holder from second and fills its cover view with a colour resource.
 */
package app.callback;

import com.bellatia.calc.tip.R;
import com.squareup.picasso.Callback;

import app.history.DdayViewHolder;

/**
 * The app's kind-numbered callback. Kind 11 (DdayListAdapter, DdayViewHolder): a D-day cover load;
 * a failed load shows the dim colour instead.
 */
public final class ActionHolder implements Callback {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        switch (kind) {
            case 11:
                ((DdayViewHolder) second).coverView.setImageResource(R.color.dim_weak);
                break;
        }
    }
}
