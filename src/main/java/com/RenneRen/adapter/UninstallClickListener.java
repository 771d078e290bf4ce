/*
 * Handles clicks for one ScanResult together with its adapter. A click asks the adapter to
 * uninstall that result's package.
 */
package com.RenneRen.adapter;

import android.view.View;

import com.RenneRen.model.ScanResult;

class UninstallClickListener implements View.OnClickListener {
	final SensitiveAppAdapter adapter;
	final ScanResult item;

	UninstallClickListener(SensitiveAppAdapter adapter, ScanResult item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.uninstallPackage(item.packageInfo.packageName);
	}

}
