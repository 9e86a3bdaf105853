/*
 * Holds the container, icon and label views of one row and has no behavior of its own.
 */
package app.history;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

// Row 뷰들을 저장하는 클래스
public final class RowViews {
    public ViewGroup container;
    public ImageView icon;
    public TextView label;
}
