/*
 * onDataChanged is forwarded to a history fragment set from outside.
 */
package fragment;

import base.FragmentCallback;

/** The tip screen's callback: a stored tip row reloads the history panel (set by MainActivity). */
public final class TipFragmentCallback implements FragmentCallback {
    public BaseHistoryFragment historyFragment;

    @Override
    public void onDataChanged() {
        // Before historyFragment is set, a change reloads nothing.
        if (historyFragment != null) {
            historyFragment.reload();
        }
    }
}
