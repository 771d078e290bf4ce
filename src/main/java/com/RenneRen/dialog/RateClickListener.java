/*
 * Dialog button listener that has the helper open the market, whichever button was pressed.
 */
package com.RenneRen.dialog;

import android.content.DialogInterface;

class RateClickListener implements DialogInterface.OnClickListener {
	final AboutDialog helper;

	RateClickListener(AboutDialog helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		helper.openMarket();
	}
}
