/*
 * Click handler that starts a scan through the activity; a tap while activity.scanning is true
 * does nothing.
 */
package com.RenneRen;

import android.view.View;

// 扫描按钮：不在扫描时重新扫描
class CleanCacheClickListener implements View.OnClickListener {
  CleanCacheActivity activity;

  CleanCacheClickListener(CleanCacheActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!activity.scanning) {
      activity.startScan();
    }
  }
}
