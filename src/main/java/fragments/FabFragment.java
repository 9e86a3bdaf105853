package fragments;

/**
 * Marker of the calculator screens that show the floating button (see the main activity's drawer listener).
 */
public interface FabFragment {
}
