/*
 * Holds the activity and a kind number, so one holder type can serve several widget settings
 * screens.
 */
package widgets;

/**
 * Ties a widget settings list to its settings activity: MultiClickListener kinds 1 and 2 call the
 * captured activity when a row is tapped. The kind tells its creators apart.
 */
public class WidgetSettingsNavigator {
    public final Object activity;
    public final int kind;

    public WidgetSettingsNavigator(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
