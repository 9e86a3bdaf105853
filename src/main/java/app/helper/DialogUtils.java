package app.helper;

/**
 * The history dialogs (tools.DialogUtils) under the name the shopping history uses.
 */
public final class DialogUtils extends tools.DialogUtils {
}
