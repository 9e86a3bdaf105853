package app.edit;

/** The screen that owns a value edit field (EditTextTouchListener's default mode). */
public interface ValueEditPresenter {
}
