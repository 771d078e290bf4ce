package com.RenneRen.view;

public interface OnPageChangeListener {
    public void onPageScrollStateChanged(int state);

    /**
     * @param position The position that was passed to the <code>ViewPager</code>
     * @param positionOffset Offset from the specified view
     * @param positionOffsetPixels Position offset in pixels
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    
    /**
     * On page selected.
     *
     * @param position The new position selected
     */
    public void onPageSelected(int position);
}
