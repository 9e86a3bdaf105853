/*
 * Shows a gender switch over a ViewPager of size charts. showGender refills the one
 * SizePagerAdapter with a SizePageView for each SizeEntry of that gender, and then sets the
 * adapter on the pager again. The radio group's listener calls showGender, so the pages always
 * match the checked gender. The host activity must be a MainActivity because of the cast.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.view.SizePageView;

import java.util.Vector;

import app.history.SizePagerAdapter;
import base.BaseFragment;
import model.GenderType;
import model.SizeEntry;

/**
 * The size converter screen (menu code 14): a gender switch and a pager of the gender's size charts.
 */
public class SizeConverterFragment extends BaseFragment {
    public ViewPager pager;
    public SizePagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_size_converter, container, false);
        MainActivity activity = (MainActivity) getActivity();
        // The adapter starts with an empty page vector. showGender fills it.
        adapter = new SizePagerAdapter(activity, new Vector());
        pager = view.findViewById(R.id.size_viewpager);
        RadioGroup genderGroup = view.findViewById(R.id.size_gender_radiogroup);
        // Runs after pager is assigned and before the listener is set, so the first pages are for
        // MEN.
        showGender(GenderType.MEN);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the men button, including -1 when the check is
                // cleared, selects WOMEN.
                showGender(checkedId == R.id.size_men_radiobutton ? GenderType.MEN : GenderType.WOMEN);
            }
        });
        return view;
    }

    /** Rebuilds the pages and titles for a gender. */
    public void showGender(GenderType gender) {
        MainActivity activity = (MainActivity) getActivity();
        // Old pages are removed first, so the previous gender's charts are not mixed in.
        adapter.pages.clear();
        for (SizeEntry entry : SizeEntry.entriesOf(gender)) {
            adapter.pages.add(new SizePageView(activity, gender, entry));
        }
        adapter.gender = gender;
        // Titles are reset together with the pages and the gender.
        adapter.titles = null;
        // Setting the adapter again makes the pager drop its old pages and rebuild from the new
        // vector, starting at page 0.
        pager.setAdapter(adapter);
    }
}
