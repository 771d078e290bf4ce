/*
 * Pager adapter over the tutorial's prebuilt views. Each page is the stored view itself, added to
 * the container when needed and removed when released, so views are reused rather than inflated
 * again.
 */
package com.RenneRen;

import android.view.View;
import android.view.ViewGroup;

import com.RenneRen.adapter.PagerAdapterBase;

// 教程页的适配器，页面来自 pageViews
class TutorialPagerAdapter extends PagerAdapterBase {
    private final TutorialsActivity activity;

    TutorialPagerAdapter(TutorialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the view as the page's key, which isViewFromObject then matches by identity.
        View page = (View) activity.pageViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in pageViews for when the page is shown again.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
