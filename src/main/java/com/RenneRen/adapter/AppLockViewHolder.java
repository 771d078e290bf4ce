/*
 * Caches the three child views of one lock-list row for reuse.
 */
package com.RenneRen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class AppLockViewHolder {
	ImageView icon;
	ImageView status;
	TextView name;
}
