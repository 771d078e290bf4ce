/*
 * Caches a process row's checkbox, name, memory text and icon for reuse.
 */
package com.RenneRen.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ProcessListViewHolder {
	CheckBox checkBox;
	TextView name;
	TextView memory;
	ImageView icon;
}
