/*
 * Builds an ACTION_SEND intent of type text/plain that carries the subject and text, and starts it
 * through a chooser.
 */
package com.RenneRen.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the system share chooser with a plain-text message.
 */
public class ShareDialog {
	private Context context;

	public ShareDialog(Context context) {
		this.context = context;
	}

	public void share(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The subject also serves as the chooser's title.
		context.startActivity(Intent.createChooser(intent, subject));
	}
}
