/*
 * Builds a list with one ProcessInfo per running app process. The process name doubles as the
 * package name for the lookup. When the PackageManager knows that name, its icon, label and system
 * flag are used. Otherwise the process gets the default activity icon, shows its process name and
 * is treated as a system process.
 */
package com.RenneRen.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.RenneRen.model.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running app processes with their memory.
 */
public class ProcessLoader {
	private ActivityManager activityManager;
	private PackageManager packageManager;

	public ProcessLoader(Context context) {
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = context.getPackageManager();
	}

	public List<ProcessInfo> loadTasks() {
		List<ProcessInfo> tasks = new ArrayList<ProcessInfo>();
		List<RunningAppProcessInfo> processes = activityManager
				.getRunningAppProcesses();
		// A null process list yields an empty list instead of failing.
		if (processes == null) {
			return tasks;
		}
		for (RunningAppProcessInfo process : processes) {
			ProcessInfo task = new ProcessInfo();
			task.setPackageName(process.processName);
			Debug.MemoryInfo[] memoryInfos = activityManager
					.getProcessMemoryInfo(new int[] { process.pid });
			// getTotalPss is in kilobytes, and multiplying by 1024L gives bytes in long
			// arithmetic: 20,000 KB becomes 20,480,000.
			task.setMemorySize(memoryInfos[0].getTotalPss() * 1024L);
			try {
				ApplicationInfo appInfo = packageManager.getApplicationInfo(
						process.processName, 0);
				task.setIcon(appInfo.loadIcon(packageManager));
				task.setName(appInfo.loadLabel(packageManager).toString());
				// Only FLAG_SYSTEM is tested here.
				task.setUserApp((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
			} catch (PackageManager.NameNotFoundException e) {
				// 未知包名按系统进程处理
				task.setIcon(packageManager.getDefaultActivityIcon());
				task.setName(process.processName);
				task.setUserApp(false);
			}
			tasks.add(task);
		}
		return tasks;
	}
}
