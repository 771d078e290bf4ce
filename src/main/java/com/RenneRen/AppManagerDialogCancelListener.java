/*
 * Click handler for a dialog's cancel button; it cancels the dialog it was given, which also fires
 * that dialog's cancel listener if one is set.
 */
package com.RenneRen;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class AppManagerDialogCancelListener implements OnClickListener {
	final AppManagerActivity activity;
	final AlertDialog dialog;

	AppManagerDialogCancelListener(AppManagerActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
