package fragment;

import base.FragmentCallback;

/** The tip screen's callback; it holds nothing to refresh. */
public final class TipFragmentCallback implements FragmentCallback {
    @Override
    public void onDataChanged() {
    }
}
