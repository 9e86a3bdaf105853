/*
 * Public fields, all null until the row's builder assigns them; the input field is a CalcEditText
 * rather than a plain text view.
 */
package app.history;

import android.view.View;
import android.widget.TextView;

import com.bellatia.calc.tip.ui.control.CalcEditText;

/**
 * Views of one time history row.
 */
public final class TimeHistoryRowHolder {
    public View rootView;
    public CalcEditText inputField;
    public TextView resultView;
    public TextView memoView;
    public TextView dateView;
}
