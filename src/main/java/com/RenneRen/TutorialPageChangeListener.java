/*
 * Page listener that keeps the tutorial's dot indicators in step with the selected page; only
 * onPageSelected does any work.
 */
package com.RenneRen;

import android.widget.ImageView;

import com.RenneRen.view.OnPageChangeListener;

// 翻页时点亮当前页的圆点
class TutorialPageChangeListener implements OnPageChangeListener {
    private final TutorialsActivity activity;

    TutorialPageChangeListener(TutorialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < activity.dotViews.size(); i++) {
            ImageView dot = (ImageView) activity.dotViews.get(i);
            // Every dot is reset on each change: with 3 dots and position 1, dot 1 gets the
            // focused image and dots 0 and 2 the normal one.
            dot.setImageResource(i == position ? R.drawable.tutorial_dot_focused : R.drawable.tutorial_dot_normal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
