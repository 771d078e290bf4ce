/*
 * Caches a sensitive-app row's five child views. It also keeps a final reference to the adapter
 * that created it, set once in the constructor.
 */
package com.RenneRen.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class SensitiveViewHolder {
	TextView name;
	TextView inMarket;
	ImageView icon;
	TextView permissionLevel;
	ImageButton detailButton;
	final SensitiveAppAdapter adapter;

	SensitiveViewHolder(SensitiveAppAdapter adapter) { 
		super();
		this.adapter = adapter;
	}
}
