/*
 * Lists installed packages as rows with an icon, a label and the count of requested permissions.
 * When a package requests any, a second line gives the number of dangerous permissions from
 * PermissionCounter. Rows are recycled through a PermissionViewHolder in the tag. Each bind
 * attaches a PermissionDetailClickListener, which uses the shared mActivity field to open the
 * detail screen for that package.
 */
package com.RenneRen.adapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenneRen.R;
import com.RenneRen.util.PermissionCounter;

import java.util.List;

/**
 * Permission のADAPTER。
 * ·アプリ毎のアイコン、名前、権限数と危険な権限数を表示する
 */
public final class PermissionListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Elements must be PackageInfo objects, since getView casts them.
	 */
	private List items;
	private PackageManager packageManager;
	/**
	 * Left package-private; PermissionDetailClickListener reads it to start the detail activity.
	 */
	Activity mActivity;

	public PermissionListAdapter(Activity activity, List items) {
		super();
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		mActivity = activity;
		packageManager = mActivity.getPackageManager();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the PackageInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PermissionViewHolder viewHolder = null;

		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {

			// 根据自定义的Item布局加载布局
			convertView = inflater.inflate(R.layout.item_permission, null);

			viewHolder = new PermissionViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.list_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.list_name);

			viewHolder.permissionCount = (TextView) convertView
					.findViewById(R.id.permission_count);

			viewHolder.detailButton = (ImageButton) convertView
					.findViewById(R.id.check_detail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PermissionViewHolder) convertView.getTag();
		}

		PackageInfo pi = (PackageInfo) items.get(position);

		// Resets visibility on every bind so a recycled row is always shown.
		convertView.setVisibility(View.VISIBLE);

		// 设置名称和图标
		viewHolder.icon.setImageDrawable(pi.applicationInfo
				.loadIcon(packageManager));
		if (pi.applicationInfo.loadLabel(packageManager).toString()
				.contains("Google")) {
			toString();
		}
		// Right after the label, the detail button gets a new listener on each bind. This replaces
		// the old one, so a recycled row opens the package it now shows.
		viewHolder.name.setText(pi.applicationInfo.loadLabel(packageManager)
				.toString());

		// 设置权限检查的事件
		viewHolder.detailButton
				.setOnClickListener(new PermissionDetailClickListener(this, pi));

		// requestedPermissions is null when the package requests none. The count line then shows 0
		// with no dangerous line, and the length read below is skipped.
		if (pi.requestedPermissions == null) {
			viewHolder.permissionCount.setText(mActivity
					.getResources()
					.getString(R.string.permission_count, 0));
		} else {

			// Computed only when permissions were requested. For example, 12 requested with 3
			// dangerous gives the permission_count text for 12 and a line break. That is followed
			// by the dangdrous_count text for 3 inside a font tag, and all of it is parsed by
			// Html.fromHtml.
			int dangerousCount = PermissionCounter.countDangerousPermissions(pi,
					packageManager);
			viewHolder.permissionCount
					.setText(Html
							.fromHtml(mActivity
									.getResources()
									.getString(
											R.string.permission_count,
											pi.requestedPermissions.length)
									+ "<br><font size=\"5\" color=\"0xee0000\">"
									+ mActivity
											.getResources()
											.getString(
													R.string.dangdrous_count,
													dangerousCount)
									+ "</font>"));
		}

		return convertView;
	}

}
