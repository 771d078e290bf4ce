/*
 * When the sliding drawer opens, this shows the cover view and reports the open state to the
 * activity, mirroring the close listener.
 */
package com.RenneRen;

import android.view.View;
import android.widget.SlidingDrawer;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    private HomeActivity activity;

    DrawerOpenListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened() {
        activity.drawerCoverView.setVisibility(View.VISIBLE);
        activity.updateDrawerState(true);
    }
}
