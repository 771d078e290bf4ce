/*
 * When the home screen's sliding drawer closes, this hides the drawer cover view and tells the
 * activity the drawer is now closed.
 */
package com.RenneRen;

import android.view.View;
import android.widget.SlidingDrawer;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
  private HomeActivity activity;

  DrawerCloseListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDrawerClosed() {
      activity.drawerCoverView.setVisibility(View.GONE);
    activity.updateDrawerState(false);
  }
}
