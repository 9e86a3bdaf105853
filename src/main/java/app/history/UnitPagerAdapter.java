/*
 * Pages through a fixed set of 14 prebuilt unit views. instantiateItem attaches the view stored at
 * that index in pages and returns it as the page key. destroyItem detaches it again, while it
 * stays in the vector for reuse. Titles come from a string array loaded on the first request.
 */
package app.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.view.UnitPageView;

import java.util.Vector;

public final class UnitPagerAdapter extends PagerAdapter {

    public Context context;
    public Vector pages;

    public String [] titles;

    @Override
    public CharSequence getPageTitle(int i) {
        if (titles == null) {
            titles = context.getResources().getStringArray(R.array.unit_title_array);
        }
        return titles[i];
    }

    @Override
    public int getCount() {
        // Both pages and the title array must hold at least 14 entries, or lookups at the last
        // positions fail.
        return 14;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the view itself, so identity comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        UnitPageView page = (UnitPageView) pages.get(position);
        container.addView(page);

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
