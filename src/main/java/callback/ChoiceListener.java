package callback;

/**
 * Marks a callback that answers a choice dialog.
 */
public interface ChoiceListener {
}
