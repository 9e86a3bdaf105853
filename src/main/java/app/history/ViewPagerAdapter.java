package app.history;

import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter over a list of page views; every entry in pages must be a View, since pages are
 * cast on use.
 */
public final class ViewPagerAdapter extends PagerAdapter {

    public Vector pages;

    // number of pages
    @Override
    public int getCount() { return pages.size(); }

    // adds the page view to the container and uses it as its key
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position indexes pages directly, so it must be below pages.size().
        View v = (View) pages.get(position);
        container.addView(v);
        return v;
    }

    // removes the page view from the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // a page view is its own key
    @Override
    public boolean isViewFromObject(View v, Object o) {
        return (v == o);
    }
}
