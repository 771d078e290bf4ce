/*
 * Base activity that listens for package install and removal broadcasts for its whole life and
 * turns each one into a call to one of the two abstract methods, passing the affected package
 * name. Subclasses implement both methods. The receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.RenneRen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Base of the screens that follow package installs and removals.
 */
public abstract class UIActivity extends Activity {
	private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// For a data URI such as "package:com.example.app", the scheme-specific part is the
			// package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				onPackageAdded(packageName);
			} else {
				// Any action other than added is treated as a removal; the filter admits only
				// these two.
				onPackageRemoved(packageName);
			}
		}
	};

	public abstract void onPackageAdded(String packageName);

	public abstract void onPackageRemoved(String packageName);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// These broadcasts carry package URIs, so without this data scheme they would not match
		// the filter.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}
}
