/*
 * Adapts a list of AppInfo entries to rows showing icon, name and a version line. The version line
 * joins the app_version string resource with the entry's version. Rows are recycled through an
 * AppManagerViewHolder kept in the row tag.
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

public class AppManagerAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public AppManagerAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}

	/*
	 * 获取资源文件夹中的字符串
	 */
	private String getResourceString(int resId) {
		// Resolves the string through the context passed to the constructor, while rows are
		// inflated with the application context.
		return this.context.getString(resId);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

				AppManagerViewHolder viewHolder = null;
		// A recycled view that is a TextView is not reused. A fresh row is inflated in its place,
		// just as when convertView is null.
		if (convertView == null || convertView instanceof TextView) {
						convertView = View.inflate(context.getApplicationContext(),
					R.layout.item_appmanager, null);
			viewHolder = new AppManagerViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_appmanger_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_appmanager_appname);
			viewHolder.version = (TextView) convertView
					.findViewById(R.id.tv_appmanager_appversion);
			convertView.setTag(viewHolder);
		} else {

						viewHolder = (AppManagerViewHolder) convertView.getTag();
		}

				AppInfo entity = (AppInfo) items.get(position);
		viewHolder.icon.setImageDrawable(entity.getIcon());
		viewHolder.name.setText(entity.getName());
		// This is plain concatenation with no separator added. For example, a resource text of
		// "Version: " and a version of "1.2" give "Version: 1.2".
		viewHolder.version
				.setText(getResourceString(R.string.app_version) + entity.getVersion());

		return convertView;
	}

}
