package com.RenneRen.dialog;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final AboutDialog helper;

	DownloadClickListener(AboutDialog dialog) {
		helper = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		helper.openMarket();
	}
}
