/*
 * Builds a two-page ViewPager: page 0 is the D-day list, driven by a DdayListAdapter, and page 1
 * is the DdayEditView. The adapter gets the context, the MainActivity and a DdayListListener that
 * leads back to this fragment. The pager and EDIT_PAGE are handed to the activity so it can switch
 * pages. The host activity must be a MainActivity because of the cast.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.util.Vector;

import app.history.DdayListAdapter;
import app.history.ViewPagerAdapter;
import base.BaseFragment;

/**
 * The D-day screen: a pager of the D-day cards and the edit page.
 */
public class DdayFragment extends BaseFragment {
    /**
     * Index of the edit page in the pager. It must match the order in which pages are added below.
     */
    public static final int EDIT_PAGE = 1;

    public DdayListAdapter adapter;
    public DdayEditView editView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_dday, container, false);
        // Inflated with the pager as parent for layout params but not attached, because the pager
        // adapter adds the pages itself.
        RecyclerView listPage = (RecyclerView) inflater.inflate(R.layout.layout_dday_list_page, pager, false);
        editView = new DdayEditView(inflater.inflate(R.layout.layout_dday_edit_page, pager, false));

        MainActivity activity = (MainActivity) getActivity();
        adapter = new DdayListAdapter();
        adapter.context = context;
        adapter.activity = activity;
        adapter.dataSource = new DdayListListener(this);
        // Loads the rows once before the list page is shown.
        adapter.reloadRows(false);
        listPage.setLayoutManager(new LinearLayoutManager(context));
        // The RecyclerView takes the adapter's recyclerAdapter, not the DdayListAdapter object
        // itself.
        listPage.setAdapter(adapter.recyclerAdapter);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter();
        pagerAdapter.pages = new Vector();
        pagerAdapter.pages.add(listPage);
        // The list is added first and the edit view second, giving indices 0 and 1.
        pagerAdapter.pages.add(editView.view);
        pager.setAdapter(pagerAdapter);
        // Lets the activity move the pager, for example to EDIT_PAGE.
        activity.navigator = pager;
        activity.editPage = EDIT_PAGE;
        return pager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen comes back, so D-days changed while it was hidden show up.
        adapter.reloadRows(true);
    }
}
