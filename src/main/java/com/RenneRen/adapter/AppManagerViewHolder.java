/*
 * Holds one app-manager row's icon, name and version views for reuse.
 */
package com.RenneRen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppManagerViewHolder {
	ImageView icon;
	TextView name;
	TextView version;
}
