package app.history;

import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

import h2.a_2;

/**
 * Pager adapter over a list of page views; every entry in pages must be a View, since pages are
 * cast on use.
 */
public final class ViewPagerAdapter extends a_2 {

    public Vector pages;

    // number of pages
    @Override
    public int b() { return pages.size(); }

    // adds the page view to the container and uses it as its key
    @Override
    public Object d(ViewGroup container, int position) {
        // position indexes pages directly, so it must be below pages.size().
        View v = (View) pages.get(position);
        container.addView(v);
        return v;
    }

    // removes the page view from the container
    @Override
    public void a(ViewGroup container, Object object) {
        container.removeView((View) object);
    }

    // a page view is its own key
    @Override
    public boolean e(View v, Object o) {
        return (v == o);
    }
}
