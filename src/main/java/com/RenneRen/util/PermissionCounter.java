package com.RenneRen.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

/**
 * Counts the requested permissions whose protection level is dangerous.
 */
public final class PermissionCounter {

	public static int countDangerousPermissions(PackageInfo info, PackageManager pm) {
		int count = 0;
		if (info.requestedPermissions == null) {
			return count;
		}
		for (String permission : info.requestedPermissions) {
			try {
				// Unknown permissions throw and are skipped; flag bits beside the base level are ignored.
				if ((pm.getPermissionInfo(permission, 0).protectionLevel
						& PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
					count++;
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return count;
	}

	private PermissionCounter() {
	}
}
