/*
 * Animation listener for the home screen's cover view. When the animation ends, it sets the view
 * to GONE and clears its animation, and it ignores start and repeat events.
 */
package com.RenneRen;

import android.view.View;
import android.view.animation.Animation;

class CoverAnimationListener implements Animation.AnimationListener {
    HomeActivity activity;
    CoverAnimationListener(HomeActivity a) {
        activity = a;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 将图层彻底干掉，即使动画播完了图层还在占据位置
        activity.findViewById(R.id.tv_cover).setVisibility(View.GONE);
        // 清除动画，否则会留下画面
        activity.findViewById(R.id.tv_cover).clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
