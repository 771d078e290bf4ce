/*
 * For each app in dangerApps, starts the system uninstall screen with an ACTION_DELETE intent on
 * its package URI. It then sets isUninstallShown so the activity knows that screen was shown.
 */
package com.RenneRen;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

class UninstallThread extends Thread {
    HomeActivity activity;

    UninstallThread(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (PackageInfo app : HomeActivity.dangerApps) {

            Uri uri = Uri.parse("package:" + app.packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            activity.startActivity(intent);
            activity.isUninstallShown = true;// 设置标志，用于判断是否返回过系统软件卸载界面
        }
    }
}
