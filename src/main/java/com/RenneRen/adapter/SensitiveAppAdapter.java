/*
 * Lists ScanResult entries as rows with the package's icon and label, a red level message chosen
 * by the result's level, and a marker shown only when inMarket is false. Each row's button gets an
 * UninstallClickListener, which calls back into uninstallPackage. That method launches the system
 * uninstall screen for the package. Rows are recycled through a SensitiveViewHolder kept in the
 * view tag.
 */
package com.RenneRen.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenneRen.R;
import com.RenneRen.model.ScanResult;

import java.util.List;

/*
 * 敏感应用ADAPTER
 */
public class SensitiveAppAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Elements must be ScanResult, since getView casts them.
	 */
	private List items;
	private PackageManager packageManager;

	/**
	 * Builds an ACTION_DELETE intent whose data is a package URI, such as
	 * "package:com.example.app", and starts it from the stored context. It is package-private so
	 * UninstallClickListener can call it.
	 */
	final void uninstallPackage(String packageName) {
		Intent uninstallIntent = new Intent();
		uninstallIntent.setAction(Intent.ACTION_DELETE);
		uninstallIntent.addCategory(Intent.CATEGORY_DEFAULT);
		uninstallIntent.setData(Uri.parse("package:" + packageName));
		context.startActivity(uninstallIntent);
	}

	public SensitiveAppAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		packageManager = context.getPackageManager();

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
		SensitiveViewHolder viewHolder;
		if (convertView == null) {
			// The holder is created before inflation and then filled with the five child views.
			// Its back-reference to this adapter is set in its constructor.
			viewHolder = new SensitiveViewHolder(this);
			convertView = inflater.inflate(R.layout.item_sensitive, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.list_name);
			viewHolder.inMarket = (TextView) convertView
					.findViewById(R.id.inmarket);
			viewHolder.permissionLevel = (TextView) convertView
					.findViewById(R.id.permission_count);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.list_icon);
			viewHolder.detailButton = (ImageButton) convertView
					.findViewById(R.id.check_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SensitiveViewHolder) convertView.getTag();
		}

		ScanResult item = (ScanResult) items.get(position);
		// 設定アイコン
		viewHolder.icon.setImageDrawable(item.packageInfo.applicationInfo.loadIcon(packageManager));
		// 設定名称
		if (item.packageInfo.applicationInfo.loadLabel(packageManager).toString().contains("Google")) {
			toString();
		}
		viewHolder.name.setText(item.packageInfo.applicationInfo.loadLabel(packageManager).toString());
		// A new listener on each bind captures the current item, so a recycled row's button
		// uninstalls the package it now shows.
		viewHolder.detailButton.setOnClickListener(new UninstallClickListener(this, item));

		// The color is set on every bind, whatever the level.
		viewHolder.permissionLevel.setTextColor(Color.RED);

		// Levels 1, 2 and 3 map to sensi1, sensi2 and sensi3. Any other value, for example 0,
		// hides the line with INVISIBLE, which keeps its space in the layout.
		if (item.level == 1) {
			// 危険permissionレベル
			viewHolder.permissionLevel.setText(R.string.sensi1);
			viewHolder.permissionLevel.setVisibility(View.VISIBLE);

		} else if (item.level == 2) {
			viewHolder.permissionLevel.setText(R.string.sensi2);
			viewHolder.permissionLevel.setVisibility(View.VISIBLE);
		} else if (item.level == 3) {
			viewHolder.permissionLevel.setText(R.string.sensi3);
			viewHolder.permissionLevel.setVisibility(View.VISIBLE);
		} else {
			viewHolder.permissionLevel.setVisibility(View.INVISIBLE);
		}

		// When inMarket is true the marker is hidden; when false it is shown. Both branches set
		// visibility because recycled rows keep the previous row's state.
		if (item.inMarket) {
			viewHolder.inMarket.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.inMarket.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
