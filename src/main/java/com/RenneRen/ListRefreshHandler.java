/*
 * Handler that, on any message, hides the locker screen's loading layout and binds a new
 * AppLockAdapter built from the activity's app list and locked apps.
 */
package com.RenneRen;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.RenneRen.adapter.AppLockAdapter;

class ListRefreshHandler extends Handler {
    LockerActivity activity;

    ListRefreshHandler(LockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 关闭加载按钮，显示数据
        activity.loadingLayout.setVisibility(View.INVISIBLE);
        // 为列表设置新的adapter
        activity.lockList
                .setAdapter(new AppLockAdapter(activity,
                        activity.appList, activity.lockedApps));
    }
}
