/*
 * Reads the permissions requested by the activity's packageName and hands each one to
 * addPermissionInfo with its running index, starting at 0. Every path ends with exactly one
 * ACTION_DETAIL_LOADFINISH broadcast, including a package with no requested permissions and an
 * unknown package.
 */
package com.RenneRen;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class PermissionLoader implements Runnable {
    final AppDetailActivity activity;
    
    PermissionLoader(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            PackageInfo packageInfo = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions == null) {
              activity.sendBroadcast(new Intent("com.RenneRen.ACTION_DETAIL_LOADFINISH"));
              return;  
            }
            int offset = 0;
            for (String permission : packageInfo.requestedPermissions) {
                activity.addPermissionInfo(permission, offset++);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // Tell the detail screen that loading has finished
        Intent intent = new Intent("com.RenneRen.ACTION_DETAIL_LOADFINISH");
        activity.sendBroadcast(intent);
    }
}
