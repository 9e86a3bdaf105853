/*
 * Exposes its controller as a public field that stays null until something assigns it.
 */
package app.fragment;

import app.edit.ValueEditPresenter;

/**
 * The value edit screen as far as EditTextTouchListener's default mode reads it: its controller.
 * No screen of this build opens it.
 */
public class ValueEditFragment implements ValueEditPresenter {
    public ValueEditController controller;
}
