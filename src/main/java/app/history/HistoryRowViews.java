package app.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HistoryRowViews {
    public View rootView;
    public LinearLayout headerLayout;
    public LinearLayout contentLayout;
    public LinearLayout footerLayout;
    public TextView titleText;
    public TextView subtitleText;

    public HistoryRowViews() {
    }
}
