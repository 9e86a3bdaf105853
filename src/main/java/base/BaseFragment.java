/*
 * Keeps the attached context and its application context for subclasses, and gives them a content
 * height they can use before layout.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the calculator screens shown in the main activity.
 */
public class BaseFragment extends Fragment {
    /**
     * Both contexts are null until onAttach runs.
     */
    public Context appContext;
    public Context context;
    public FragmentCallback callback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.appContext = context.getApplicationContext();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /** Height of the screen's content area. */
    public int getContentHeight() {
        View view = getView();
        if (view != null && view.getHeight() > 0) {
            return view.getHeight();
        }
        // Before the first layout: the display's height less the action bar.
        TypedValue value = new TypedValue();
        // A theme without actionBarSize counts as no bar, and requireContext throws when the
        // fragment is not attached. For example, a 2000-pixel display with a 56dp bar at density 3
        // gives 2000 - 168 = 1832.
        int actionBarHeight = requireContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()) : 0;
        return getResources().getDisplayMetrics().heightPixels - actionBarHeight;
    }
}
