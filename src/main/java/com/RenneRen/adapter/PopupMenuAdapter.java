/*
 * Adapts a list of MenuItem entries to rows inflated from a layout resource the caller chooses,
 * filling one image and one text view per row. Unlike the other adapters here, it uses each menu
 * item's own id as the row id and keeps no view holder.
 */
package com.RenneRen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenneRen.R;
import com.RenneRen.model.MenuItem;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	/**
	 * The layout must contain the poplist_menu_img and poplist_menu_text views, which getView
	 * looks up on every bind.
	 */
	private int layoutRes;

	public PopupMenuAdapter(List items, LayoutInflater inflater, int layoutRes) {
		super();
		this.items = items;
		this.inflater = inflater;
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id comes from the item rather than its position, so an id stays with its item
		// when the list is reordered.
		return ((MenuItem) items.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
		}

		MenuItem entity = (MenuItem) items.get(position);
		ImageView menuImage = ((ImageView) convertView
				.findViewById(R.id.poplist_menu_img));
		menuImage.setImageResource(entity.iconRes);

		TextView menuName = ((TextView) convertView
				.findViewById(R.id.poplist_menu_text));
		menuName.setText(entity.text);
		return convertView;
	}

}
