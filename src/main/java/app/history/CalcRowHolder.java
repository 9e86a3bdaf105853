/*
 * Plain holder for the views of one calc history row: the touch area, the info, memo and date
 * texts, the expression editor and the result text.
 */
package app.history;

import android.view.View;
import android.widget.TextView;

import com.bellatia.calc.tip.ui.control.CalcEditText;
import com.bellatia.calc.tip.ui.control.MyTextView;

public final class CalcRowHolder {
    public View touchView;
    public TextView infoTextView;
    public TextView memoTextView;
    public CalcEditText expressionEditText;
    public TextView dateTextView;
    public MyTextView resultTextView;
}
