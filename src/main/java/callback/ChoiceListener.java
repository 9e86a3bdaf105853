/*
 * Receives the previewed and the confirmed index of a sound choice.
 */
package callback;

/**
 * Answers a single-choice dialog: a tap previews the item, OK saves it.
 */
public interface ChoiceListener {
    void playTouchSound(int selected);

    void onKeypadSoundSelected(int index);
}
