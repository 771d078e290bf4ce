/*
 * Registered by the watchdog service for screen-off broadcasts; emptying the service's whitelist
 * makes each locked app ask for the password again afterwards.
 */
package com.RenneRen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ScreenOffReceiver extends BroadcastReceiver {
	private WatchDogService1 service;

	ScreenOffReceiver(WatchDogService1 s) {
		super();
		service=s;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("WatchDogService", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		service.whitelist.clear();// 屏幕锁屏时清空白名单
	}
}
