/*
 * Handles clicks for one package's row. On click it starts AppDetailActivity from the adapter's
 * activity and passes that package name in an intent extra.
 */
package com.RenneRen.adapter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.RenneRen.AppDetailActivity;

class PermissionDetailClickListener implements View.OnClickListener {
	final PermissionListAdapter adapter;
	/**
	 * Captured when the row is bound, so each click opens the package shown at that time.
	 */
	final PackageInfo info;

	PermissionDetailClickListener(PermissionListAdapter adapter, PackageInfo info) {
		super();
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.mActivity,
				AppDetailActivity.class);
		intent.putExtra("com.RenneRen.EXTRA_PACKAGE_NAME",
				info.packageName);
		adapter.mActivity.startActivity(intent);
	}
}
