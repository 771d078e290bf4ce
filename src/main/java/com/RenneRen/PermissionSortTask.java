package com.RenneRen;

import android.content.Intent;

import java.util.Collections;
import java.util.List;

class PermissionSortTask implements Runnable {
    final PermissionActivity activity;
    // The list loaded for this task; a reload clears it on the UI thread only once the sort is done
    final List list;
    
    PermissionSortTask(PermissionActivity activity) {
        this.activity = activity;
        this.list = activity.packageList;
    }

    @Override
    public void run() {
        synchronized (list) {
            Collections.sort(list, new PackageCountComparator(this));
        }
        Intent intent = new Intent("com.RenneRen.ACTION_DETAIL_LOADFINISH");
        activity.sendBroadcast(intent);
    }
}
