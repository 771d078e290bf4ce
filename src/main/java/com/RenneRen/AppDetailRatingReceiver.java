/*
 * Broadcast receiver for the detail screen's loading step: it stops the title-bar spinner,
 * rebuilds the permission list, then shows activity.dangerScore on the rating bar.
 */
package com.RenneRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 权限加载完成后刷新列表和危险评分
class AppDetailRatingReceiver extends BroadcastReceiver {
    final AppDetailActivity activity;

    AppDetailRatingReceiver(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setProgressBarIndeterminateVisibility(false);
        activity.refreshPermissionList();
        activity.ratingBar.setRating(activity.dangerScore);
    }
}
