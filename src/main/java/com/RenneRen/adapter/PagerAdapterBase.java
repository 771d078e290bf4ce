package com.RenneRen.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Common base class of a pager adapter.
 * <p/>
 * The {@link ViewGroup} variants delegate to the {@link View} variants.
 */
public abstract class PagerAdapterBase {

    /**
     * Holds the registered data-set observers.
     */
    private DataSetObservable mObservable = new DataSetObservable();

    /**
     * @return The number of pages to be displayed.
     */
    public abstract int getCount();

    /**
     * Subclasses must override one of the two instantiateItem variants, or the View form throws.
     */
    public Object instantiateItem(View view, int position) {
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    /**
     * The ViewGroup form forwards to the View form, so overriding either variant is enough.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public void startUpdate(View container) {
    }

    /**
     * Like instantiateItem, one destroyItem variant must be overridden or removal throws.
     */
    public void destroyItem(View view, int position, Object object) {
        throw new UnsupportedOperationException(
                "Required method destroyItem was not overridden");
    }

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public void destroyItem(ViewGroup container, int position,
            Object object) {
        destroyItem((View) container, position,
                object);
    }

    /**
     * Tells whether a page view belongs to the key object returned by instantiateItem.
     */
    public abstract boolean isViewFromObject(View view,
            Object object);

    public int getItemPosition(Object object) {
        // Returns -1 for every object.
        return -1;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    /**
     * Tells the registered observers, such as the attached pager, that the pages changed.
     */
    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public void finishUpdate(View container) {
    }

    /**
     * The default implementation is a no-op.
     */
    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public void setPrimaryItem(ViewGroup container, int position,
            Object object) {
        setPrimaryItem((View) container, position,
                object);
    }

}
