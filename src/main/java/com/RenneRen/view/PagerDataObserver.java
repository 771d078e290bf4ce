/*
 * Forwards both change and invalidation of the adapter's data to the pager's dataSetChanged, so
 * the ViewPager handles both the same way.
 */
package com.RenneRen.view;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
    final ViewPager pager;

    PagerDataObserver(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.dataSetChanged();
    }
}
