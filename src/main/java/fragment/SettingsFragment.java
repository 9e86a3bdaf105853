package fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The settings screen; context is the context it saves its choices with.
 */
public class SettingsFragment extends Fragment {
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
