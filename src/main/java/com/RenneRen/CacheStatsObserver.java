/*
 * Binder callback for one package's size query. When the reported cache size is positive, it
 * records the package name and size in the activity's shared list and map, and it ignores packages
 * with zero cache.
 */
package com.RenneRen;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

// 设置回调，当存在可用的统计信息时回调
class CacheStatsObserver extends IPackageStatsObserver.Stub {
  // 包名
  private String packageName;
  CleanCacheActivity activity;

  public CacheStatsObserver(CleanCacheActivity activity, String packageName) {
    this.activity = activity;
      this.packageName = packageName;
  }

  @Override
  public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
    long cacheSize = stats.cacheSize;
    if (cacheSize > 0) {
      // 回调来自 binder 线程，与界面线程显示结果互斥
      synchronized (activity.packages) {
        activity.packages.add(packageName);
        // 将软件的缓存存放起来
        activity.sizeInfoMap.put(packageName, cacheSize);
      }
    }
  }
}
