/*
 * Supplies prebuilt SizePageView pages to a ViewPager, with the page count and the title set both
 * chosen by gender. Each page object serves as its own key, so pages are added to and removed from
 * the container directly.
 */
package app.history;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.ui.view.SizePageView;

import java.util.Vector;

import model.GenderType;

public final class SizePagerAdapter extends PagerAdapter {

    public final Context context;
    public final Vector pages;
    public GenderType gender;
    public String[] titles;

    public SizePagerAdapter(Activity context, Vector pages) {
        this.context = context;
        this.pages = pages;
    }

    // page count
    @Override
    public int getCount() {
        // Gives 6 pages for MEN and 5 for any other value or null, so pages must hold at least
        // that many views.
        return gender == GenderType.MEN ? 6 : 5;
    }

    // whether the page view belongs to the given object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // adds the page view for the position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SizePageView page = (SizePageView) pages.get(position);
        container.addView(page);
        return page;
    }

    // removes a page view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            // Titles are loaded on the first call and reused after that, so a later gender change
            // keeps the old titles unless titles is reset to null; the array needs one entry per
            // page.
            titles = context.getResources().getStringArray(
                    gender == GenderType.MEN ? R.array.size_men_title_array : R.array.size_women_title_array);
        }
        return titles[position];
    }
}
