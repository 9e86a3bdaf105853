/*
 * Lets a host refresh after a screen reports changed data.
 */
package base;

/** Told by a calculator screen when it changed its data (e.g. stored a history row). */
public interface FragmentCallback {
    void onDataChanged();
}
