package com.RenneRen.dialog;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final AboutDialog helper;

	LaterClickListener(AboutDialog dialog) {
		helper = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

	}
}
