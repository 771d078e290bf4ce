/*
 * Runs the cache scan as an AsyncTask. onPreExecute resets the activity's result list and size map
 * and loads the installed packages. doInBackground asks for each package's size, onProgressUpdate
 * drives the circular progress and status text, and onPostExecute builds one row per package that
 * has cache. Result entries arrive through CacheStatsObserver, which writes into the same list and
 * map while holding a lock on the list.
 */
package com.RenneRen;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenneRen.dialog.AboutDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 将扫描的繁重过程放入异步任务来完成
class CacheScanTask extends AsyncTask<Void, Integer, Void> {
  CleanCacheActivity activity;
  List<PackageInfo> packages;

  CacheScanTask(CleanCacheActivity activity) {
    this.activity = activity;
  }

  protected void onPreExecute() {
    // 准备扫描我们所有需要的信息
    activity.packages = new ArrayList<String>();
    activity.sizeInfoMap = new HashMap<String, Long>();
    if (packages != null) {
        packages.clear();
    }
    packages = activity.packageManager.getInstalledPackages(0);

    // pendingCount is the denominator for all progress math below, and it is set on the UI thread
    // before the background loop starts.
    activity.pendingCount = packages.size();
    // 显示正在准备界面
    activity.statusText.setText(activity.getResString(R.string.pre));
    super.onPreExecute();
  }

  // 遍历全体的包以查询各软件的缓存大小
  protected Void scanPackages(Void... data) {
    int i = 0;
    for (PackageInfo pack : packages) {
        String packageName = pack.packageName;
        activity.queryPackageSize(activity.packageManager, packageName);
      try {
        // The 100 ms pause after each query spaces out the size requests, so a full scan takes at
        // least 100 ms per package.
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Progress is the 1-based count of packages queried so far, and updateProgress uses it both
      // for the percentage and to index back into packages.
      publishProgress(++i);
    }
    return null;
  }

  // 更新进度条，通知
  protected void updateProgress(Integer... progress) {
    // 进度。
    activity.scanProgress.setProgress((progress[0] * 360) / activity.pendingCount);// 设置进度
    activity.scanProgress.setText((progress[0] * 100) / activity.pendingCount + "%");
    if (progress[0] * 100 / activity.pendingCount < 100) {
        activity.scanProgress.setTextColor(Color.RED);
    } else {
        activity.scanProgress.setTextColor(Color.GREEN);
    }

    // 当前扫描的文字提示
    activity.statusText.setText(String
            .format(activity.getResString(R.string.cachescannum), progress[0],
                    activity.getAppLabel(packages.get(progress[0] - 1).packageName)));

    super.onProgressUpdate(progress);
  }

  protected void showResults(Void result) {
    // 扫描完成，显示结果
    AboutDialog about = new AboutDialog(R.drawable.icon, activity);
    about.showLinkDialog(R.string.getfull, R.string.getfull_2, false);
    // Locking on the list keeps stats callbacks from adding entries while the rows are counted and
    // built.
    synchronized (activity.packages) {
      activity.statusText.setText(String
              .format(activity.getResString(R.string.finishscan), activity.packages
                      .size()));

      for (String app : activity.packages) {
        // 获取软件的信息
        View item = View.inflate(activity.getApplicationContext(),
                R.layout.item_cache, null);
        item.setOnClickListener(new CacheItemClickListener(this, app));
        // 图标
        ImageView icon = (ImageView) item
                .findViewById(R.id.iv_cache_icon);
        icon.setImageDrawable(activity.loadAppIcon(app));
        // 程序名称
        TextView name = (TextView) item.findViewById(R.id.tv_cache_name);
        name.setText(activity.getAppLabel(app));
        // 占用缓存的大小
        TextView size = (TextView) item.findViewById(R.id.tv_cache_size);
        size.setText(activity.getResString(R.string.cachesize)
                + Formatter.formatFileSize(activity.getApplicationContext(),
                        activity.sizeInfoMap.get(app)));
        activity.contentLayout.addView(item);
      }
    }
    // 扫描结束
    activity.scanning = false;
    super.onPostExecute(result);
  }

  protected Void doInBackground(Void... params) {
    return scanPackages(params);
  }

  protected void onProgressUpdate(Integer... values) {
    updateProgress(values);
  }

  protected void onPostExecute(Void result) {
    showResults(result);
  }

}
