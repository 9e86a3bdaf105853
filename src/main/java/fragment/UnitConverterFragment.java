/*
 * Builds the unit converter screen by inflating its layout, filling the fragment's one adapter
 * with a UnitPageView for each UnitType value in declaration order, and giving that adapter to the
 * view pager. The adapter lives as long as the fragment, so every new view replaces its context
 * and its page list.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.view.UnitPageView;

import java.util.Vector;

import app.history.UnitPagerAdapter;
import base.BaseFragment;
import unit.UnitType;

/**
 * The unit converter screen (menu code 10): a pager of one UnitPageView per UnitType.
 */
public class UnitConverterFragment extends BaseFragment {
    public ViewPager pager;
    public final UnitPagerAdapter adapter = new UnitPagerAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_converter, container, false);
        MainActivity activity = (MainActivity) getActivity();
        adapter.context = activity;
        // A fresh list on each view creation, so pages from an earlier view are dropped rather
        // than added twice.
        adapter.pages = new Vector();
        for (UnitType type : UnitType.values()) {
            adapter.pages.add(new UnitPageView(activity, type));
        }
        pager = view.findViewById(R.id.unit_viewpager);
        pager.setAdapter(adapter);
        return view;
    }
}
