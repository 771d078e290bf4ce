/*
 * Opens the detail screen for the tapped package, passing its package name as an intent extra. The
 * click position indexes packageList directly, so the list view must show that list's items in the
 * same order with no header rows.
 */
package com.RenneRen;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PermissionItemClickListener implements OnItemClickListener {
    final PermissionActivity activity;
    
    PermissionItemClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AppDetailActivity.class);
        PackageInfo packageInfo = (PackageInfo) activity.packageList.get(position);
        intent.putExtra("com.RenneRen.EXTRA_PACKAGE_NAME", packageInfo.packageName);
        activity.startActivity(intent);
    }
}
