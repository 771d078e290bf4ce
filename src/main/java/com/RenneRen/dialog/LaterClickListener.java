/*
 * Handler for the support dialog's later button; it does nothing, and the AlertDialog still
 * dismisses itself on the press.
 */
package com.RenneRen.dialog;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final AboutDialog helper;

	LaterClickListener(AboutDialog helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

	}
}
