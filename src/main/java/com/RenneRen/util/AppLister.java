/*
 * Builds a new list on each load call, with one AppInfo per installed package. Icon and label are
 * loaded through the PackageManager, and the user or system flag is derived from the application
 * flags.
 */
package com.RenneRen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.RenneRen.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps.
 */
public class AppLister {
	private PackageManager packageManager;

	public AppLister(Context context) {
		packageManager = context.getPackageManager();
	}

	public List<AppInfo> load() {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		// Flags 0 request no extra package details.
		for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			AppInfo app = new AppInfo();
			app.setIcon(appInfo.loadIcon(packageManager));
			app.setName(appInfo.loadLabel(packageManager).toString());
			app.setPackageName(packageInfo.packageName);
			app.setVersion(packageInfo.versionName);
			// An app counts as a user app only when neither system bit is set: FLAG_SYSTEM alone
			// gives false, and flags 0 give true.
			app.setUserApp((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0);
			apps.add(app);
		}
		return apps;
	}
}
