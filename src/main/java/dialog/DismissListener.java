/*
 * A single callback that a prompt's owner implements to close that prompt.
 */
package dialog;

/**
 * Told when a prompt has been answered and is closed.
 */
public interface DismissListener {
    void onDismiss();
}
