package com.RenneRen.dialog;

import android.app.AlertDialog;
import android.view.View;

class LeaveClickListener implements View.OnClickListener {
	final AboutDialog helper;
	final AlertDialog dialog;

	LeaveClickListener(AboutDialog dialog,AlertDialog dlg) {
		helper = dialog;
		this.dialog=dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		helper.activity.finish();
	}
}
