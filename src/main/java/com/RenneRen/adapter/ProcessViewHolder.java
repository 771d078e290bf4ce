/*
 * Caches the four child views of an item_process row for TaskAdapter.
 */
package com.RenneRen.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

//タスクマネージャーのViewHolder
class ProcessViewHolder {
	CheckBox checkBox;
	TextView name;
	TextView memory;
	ImageView icon;
}
