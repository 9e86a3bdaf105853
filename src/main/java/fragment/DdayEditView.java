/*
 * Fills the D-day edit page with one row's memo and target date, looked up by id among all stored
 * rows.
 */
package fragment;

import android.view.View;
import android.widget.TextView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.DdayTable;

import java.text.DateFormat;
import java.util.ArrayList;

import app.date.CalendarDate;
import app.db.DdayRepository;

/**
 * The D-day screen's edit page: shows the chosen D-day's title and date.
 */
public final class DdayEditView {
    public final View view;
    public final TextView titleView;
    public final TextView dateView;

    public DdayEditView(View view) {
        this.view = view;
        titleView = view.findViewById(R.id.dday_edit_title_textview);
        dateView = view.findViewById(R.id.dday_edit_date_textview);
    }

    public void setDdayId(int id) {
        // Every call loads the whole row list and scans it in order. The first row with a matching
        // id wins.
        ArrayList rows = DdayRepository.getInstance(view.getContext()).getRows();
        for (Object item : rows) {
            DdayTable.DdayRow row = (DdayTable.DdayRow) item;
            if (row.id == id) {
                // An empty memo shows the platform's "untitled" text instead of a blank title.
                titleView.setText(row.memo.length() == 0 ? view.getContext().getString(android.R.string.untitled) : row.memo);
                // Converts the row's millisecond target time to a Date and formats it in the
                // default locale's long date style.
                dateView.setText(DateFormat.getDateInstance(DateFormat.LONG).format(new CalendarDate(row.targetTimeMillis).calendar.getTime()));
                // If no row matches, the loop ends without touching either text view, so they keep
                // their old text.
                return;
            }
        }
    }
}
