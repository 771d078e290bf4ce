/*
 * Handler that receives the load-done message, hides the loading view and shows the user apps in
 * the list.
 */
package com.RenneRen;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.RenneRen.adapter.AppManagerAdapter;

class AppManagerLoadHandler extends Handler {
	final AppManagerActivity activity;

	AppManagerLoadHandler(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 隐藏加载提示，显示用户应用
		activity.loadingLayout.setVisibility(View.GONE);
		// A new adapter is built for each message, over activity.userApps as they are at that
		// moment.
		activity.appListView.setAdapter(new AppManagerAdapter(activity,
				activity.userApps));
	}
}
