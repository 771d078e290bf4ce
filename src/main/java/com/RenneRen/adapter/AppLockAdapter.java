/*
 * Binds a list of AppInfo entries to list rows showing icon, name and a lock or unlock image,
 * reusing recycled rows through a view holder kept in the row tag. The lock image depends on
 * whether the entry's package name is in lockedPackages, a list held next to items. Both lists are
 * kept by reference, so the caller changes them and then refreshes the list to redraw.
 */
package com.RenneRen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenneRen.R;
import com.RenneRen.model.AppInfo;

import java.util.List;

public class AppLockAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Elements are cast to AppInfo in getView, so any other element type fails there.
	 */
	private List items;
	private List lockedPackages;

	public AppLockAdapter(Context context, List items, List lockedPackages) {
		super();
		this.context = context;
		this.items = items;
		this.lockedPackages = lockedPackages;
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
		// The row id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppLockViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle, so a row is inflated and its child
		// lookups are cached in a new holder. Otherwise the holder is read back from the tag, so
		// every row this adapter returns must carry one.
		if (convertView == null) {
			convertView = View.inflate(context.getApplicationContext(),
					R.layout.item_locker, null);
			viewHolder = new AppLockViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_applock_icon);
			viewHolder.status = (ImageView) convertView
					.findViewById(R.id.iv_applock_status);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_applock_appname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppLockViewHolder) convertView.getTag();
		} 

		AppInfo entity = (AppInfo) items.get(position);
		viewHolder.icon.setImageDrawable(entity.getIcon());
		viewHolder.name.setText(entity.getName());
		// contains uses equals, so a row shows as locked only when an equal package-name string is
		// in lockedPackages. Both branches set the image because a recycled row keeps the previous
		// row's status.
		if (lockedPackages.contains(entity.getPackageName())) {
			viewHolder.status.setImageResource(R.drawable.lock);
		} else {
			viewHolder.status.setImageResource(R.drawable.unlock);
		} 

		return convertView;
	} 

}
