package com.RenneRen.dialog;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AboutDialog helper;
	final AlertDialog dialog;

	CancelClickListener(AboutDialog dialog,AlertDialog dlg) {
		helper = dialog;
		this.dialog=dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
