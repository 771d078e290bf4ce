/*
 * Comparator that orders packages by how many permissions they request, largest first; a package
 * with no requested permissions counts as 0.
 */
package com.RenneRen;

import android.content.pm.PackageInfo;

import java.util.Comparator;

// 按申请的权限数量排序，多的在前
class PackageCountComparator implements Comparator<PackageInfo> {
    final PermissionSortTask task;

    PackageCountComparator(PermissionSortTask task) {
        this.task = task;
    }

    @Override
    public int compare(PackageInfo first, PackageInfo second) {
        // Second minus first gives descending order: 5 and 2 permissions yield -3, so the first
        // package sorts ahead.
        return count(second) - count(first);
    }

    private static int count(PackageInfo info) {
        return info.requestedPermissions == null ? 0 : info.requestedPermissions.length;
    }
}
