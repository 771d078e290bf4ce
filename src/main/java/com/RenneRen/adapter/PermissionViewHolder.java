/*
 * Caches a permission row's icon, name, count text and detail button.
 */
package com.RenneRen.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class PermissionViewHolder {
	ImageView icon;
	TextView name;
	TextView permissionCount;
	ImageButton detailButton;
}
