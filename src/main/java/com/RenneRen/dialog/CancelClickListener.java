/*
 * Click listener for the link dialog's cancel button; it only cancels the dialog it was given.
 */
package com.RenneRen.dialog;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AboutDialog helper;
	final AlertDialog dialog;

	CancelClickListener(AboutDialog helper,AlertDialog dialog) {
		this.helper = helper;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
