package com.RenneRen;

import android.content.Intent;

import java.util.Collections;

class PermissionSortTask implements Runnable {
    final PermissionActivity activity;
    
    PermissionSortTask(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Collections.sort(activity.packageList, new PackageCountComparator(this));
        Intent intent = new Intent("com.RenneRen.ACTION_DETAIL_LOADFINISH");
        activity.sendBroadcast(intent);
    }
}
