/*
 * On any change under the app-lock provider's URIs, reloads every locked package from the
 * service's LockManager into lockedPackages, which the watchdog thread reads on its next pass.
 */
package com.RenneRen.service;

import android.database.ContentObserver;
import android.os.Handler;

class AppLockObserver extends ContentObserver {
	
	private WatchDogService1 service;
	public AppLockObserver(WatchDogService1 s,Handler handler) {
		super(handler);
		service=s;
	}

	@Override
	public void onChange(boolean selfChange) {//当程序加锁、解锁的时候调用此方法
		service.lockedPackages = service.appLockDb.findAll();
		super.onChange(selfChange);
	}
}
