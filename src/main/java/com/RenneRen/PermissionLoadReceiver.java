/*
 * Broadcast receiver that stops the spinner and shows activity.packageList in the list through a
 * new adapter.
 */
package com.RenneRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.RenneRen.adapter.PermissionListAdapter;

// 排序完成后显示应用列表
class PermissionLoadReceiver extends BroadcastReceiver {
    final PermissionActivity activity;

    PermissionLoadReceiver(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setProgressBarIndeterminateVisibility(false);
        // The adapter is also stored on the activity, so the activity keeps a reference to the one
        // the list uses.
        activity.appAdapter = new PermissionListAdapter(activity, activity.packageList);
        activity.getListBody().setAdapter(activity.appAdapter);
    }
}
