/*
 * Background thread that loads the app list into the manager activity and splits it, then posts
 * message 0 to uiHandler so the list is shown on the UI thread.
 */
package com.RenneRen;

import com.RenneRen.util.AppLister;

class AppLoadThread extends Thread {
	final AppManagerActivity activity;

	AppLoadThread(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.allApps = new AppLister(activity).load();
		activity.splitApps();
		activity.uiHandler.sendEmptyMessage(0);
	}
}
