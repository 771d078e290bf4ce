/*
 * Shows each string in items as a numbered TextView row and renders the string as HTML. Even and
 * odd positions get two different text colors.
 */
package com.RenneRen.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 详细页面ADAPTER
 */
public final class DetailTextAdapter extends BaseAdapter {

	private ArrayList items;
	private Activity mActivity;

	public DetailTextAdapter(Activity activity, ArrayList items) {
		super();
		this.items = items;
		mActivity = activity;
	}

	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Returns the index itself rather than the list element.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = new TextView(mActivity);
		}

		// A row's text is its 1-based number, a line break, an asterisk, then the item with its
		// HTML markup resolved to text. For example, position 2 holding "<b>x</b>" shows "3." and
		// then "*x".
		int textColor;
		// Position 0, shown as item 1, gets the first color; position 1 gets the second, and so
		// on.
		if (position % 2 == 0) {
			textColor = Color.rgb(100, 100, 255);
		} else {
			textColor = Color.rgb(58, 150, 200);
		}
		((TextView) convertView).setText((position + 1) + ".\n"
				+ "*"
				+ android.text.Html.fromHtml((String) items
						.get(position)));
		((TextView) convertView).setTextColor(textColor);

		return convertView;
	}
}
