/*
 * Click handler that closes the app manager screen by finishing the activity it was built with.
 */
package com.RenneRen;

import android.view.View;
import android.view.View.OnClickListener;

class AppManagerCloseListener implements OnClickListener {
	final AppManagerActivity activity;

	AppManagerCloseListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
