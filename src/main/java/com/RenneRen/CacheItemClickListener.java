/*
 * Click handler for one cache list row that opens the system application details screen for its
 * package.
 */
package com.RenneRen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// 打开系统的应用详情页，在那里清除缓存
class CacheItemClickListener implements View.OnClickListener {
  CacheScanTask task;
  String packageName;

  CacheItemClickListener(CacheScanTask task, String packageName) {
    this.task = task;
    this.packageName = packageName;
  }

  @Override
  public void onClick(View v) {
    // Uri.fromParts gives "package:" followed by the package name, the form this settings action
    // expects.
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null));
    task.activity.startActivity(intent);
  }
}
