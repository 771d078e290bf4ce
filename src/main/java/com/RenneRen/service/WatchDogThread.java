/*
 * Polling loop that runs while the service's running flag is set. About every 200 ms it takes the
 * package of the most recent task's top activity and skips whitelisted packages. If the package is
 * locked, it starts the password screen.
 */
package com.RenneRen.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;

class WatchDogThread extends Thread {
	
	private WatchDogService1 service;
	WatchDogThread(WatchDogService1 s) {
		super();
		service=s;
	}


	@Override
	public void run() {
		while (service.running) {
			ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			// An empty task list is retried after 200 ms without checking anything.
			if (tasks.isEmpty()) {// 新系统可能一个任务也不返回
				SystemClock.sleep(200);
				continue;
			}
			ActivityManager.RunningTaskInfo task = tasks.get(0);
			String packname = task.topActivity.getPackageName();
			Log.i("WatchDogService", packname);
			if (service.whitelist.contains(packname)) {
				try {
					sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;//准备查看下一个应用
			}
			
			// The shared intent carries the package name so the password screen knows which app it
			// guards; it is set for every non-whitelisted package but sent only for locked ones.
			service.lockIntent.putExtra("packname", packname);//将应用包名传到密码锁屏界面
			if (service.lockedPackages.contains(packname)) {
				service.startActivity(service.lockIntent);// 开启\弹出密码锁屏界面
			}
			 
			
			try {
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
