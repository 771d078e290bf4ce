package com.RenneRen.service;

import android.os.Binder;

/**
 * Binder returned by the service's onBind; its only operation forwards a package name to the
 * service's whitelist.
 */
class WatchDogBinder extends Binder implements WhitelistAdder{
	
	private WatchDogService1 service;
	
	WatchDogBinder(WatchDogService1 s) {
		service=s;
	}

	@Override
	public void addToWhitelist(String packageName) {
		service.addToWhitelist(packageName);
	}

}
