package base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the calculator screens shown in the main activity.
 */
public class BaseFragment extends Fragment {
    public Context appContext;
    public Context context;
    public Object callback;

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
        return view != null ? view.getHeight() : 0;
    }
}
