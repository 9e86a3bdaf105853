package fragments;

/**
 * Marker of the calculator screens whose history panel stays locked (see the main activity's drawer listener).
 */
public interface LockedDrawerFragment {
}
