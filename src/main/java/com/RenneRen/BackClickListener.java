/*
 * Back-button handler for the cache screen: while a scan is running it shows a toast instead of
 * closing, and otherwise it finishes the activity.
 */
package com.RenneRen;

import android.view.View;
import android.widget.Toast;

class BackClickListener implements View.OnClickListener {
  CleanCacheActivity activity;

  BackClickListener(CleanCacheActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onClick(View v) {
    // 判断是否是在扫描过程
    if (activity.scanning) {
      Toast.makeText(activity, activity.getResString(R.string.toast_scan_scaning),
              Toast.LENGTH_LONG).show();
    } else {
      activity.finish();
    }
  }

}
