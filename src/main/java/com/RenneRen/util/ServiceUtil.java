/*
 * Scans the running services for one whose class name equals the given one.
 */
package com.RenneRen.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

/**
 * Tells whether a service of this app is running.
 */
public final class ServiceUtil {

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for all running services. The name must equal the full class name
		// exactly, and the first match returns true.
		for (RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	private ServiceUtil() {
	}
}
