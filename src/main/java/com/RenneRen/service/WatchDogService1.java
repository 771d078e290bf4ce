/*
 * Keeps locked apps behind the password screen. onCreate registers an observer on the app-lock
 * provider and a screen-off receiver, loads the locked packages, prepares the EnterPwdActivity
 * intent and starts WatchDogThread. The thread, observer, receiver and binder all share
 * lockedPackages, whitelist, lockIntent and the running flag. onDestroy clears running to end the
 * thread's loop and unregisters both listeners.
 */
package com.RenneRen.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.RenneRen.EnterPwdActivity;
import com.RenneRen.db.dao.LockManager;

import java.util.ArrayList;
import java.util.List;

public class WatchDogService1 extends Service {

	ScreenOffReceiver screenOffReceiver;
	AppLockObserver observer;
	List lockedPackages;
	List whitelist;
	LockManager appLockDb;
	Intent lockIntent;
	boolean running;

	@Override
	public IBinder onBind(Intent intent) {
		binder = new WatchDogBinder(this);
		return binder;
	}

	public void addToWhitelist(String packageName) {
		whitelist.add(packageName);
	}

	@Override
	public void onCreate() {
		Uri uri = Uri.parse("content://com.RenneRen.applock/");
		observer = new AppLockObserver(this, new Handler());
		// Notifying for descendants lets changes on the provider's ADD and DELETE URIs reach this
		// root-URI observer.
		getContentResolver().registerContentObserver(uri, true, observer);

		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		screenOffReceiver = new ScreenOffReceiver(this);
		registerReceiver(screenOffReceiver, filter);

		super.onCreate();
		appLockDb = new LockManager(this);
		running = true;
		whitelist = new ArrayList();

		lockedPackages = appLockDb.findAll();
		lockIntent = new Intent(this, EnterPwdActivity.class);
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
		lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Started last because the thread reads whitelist, lockedPackages and lockIntent from its
		// first pass.
		new WatchDogThread(this).start();
	}

	@Override
	public void onDestroy() {
		// The thread checks this flag once per pass, so it stops after at most one more 200 ms
		// sleep.
		running = false;
		getContentResolver().unregisterContentObserver(observer);
		observer = null;
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	private WatchDogBinder binder;

}
