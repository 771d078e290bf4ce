/*
 * Lists installed apps that are neither system apps nor this app, loaded together with their
 * requested permissions. loadPackages fetches the packages with GET_PERMISSIONS, drops the
 * unwanted ones, then hands the list to a PermissionSortTask on a new thread. A receiver for the
 * com.RenneRen.ACTION_DETAIL_LOADFINISH broadcast is registered in initViews and unregistered in
 * onDestroy, and the package added and removed callbacks from UIActivity reload the list.
 */
package com.RenneRen;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.RenneRen.adapter.PermissionListAdapter;
import com.RenneRen.adapter.PopupMenuAdapter;
import com.RenneRen.model.MenuItem;
import com.RenneRen.dialog.AboutDialog;
import com.RenneRen.util.ShareDialog;
import com.RenneRen.view.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionActivity extends UIActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	PermissionListAdapter appAdapter;
	private PackageManager packageManager;
	/**
	 * Created with the activity and registered in initViews; it must stay registered until
	 * onDestroy unregisters it.
	 */
	private BroadcastReceiver loadFinishReceiver = new PermissionLoadReceiver(this);
	/**
	 * Replaced on every reload; the background sort works on the list object current when
	 * loadPackages ran.
	 */
	List packageList = null;
	private MyListView listBody;

	private String getResString(int id) {
		return getResources().getString(id);
	}

	private void togglePopup(boolean isShow) {
		if (isShow) {
			popupMenu.showAsDropDown(this.findViewById(R.id.option_icon_img));
		} else {
			popupMenu.dismiss();
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.item_title)).setText(R.string.permission_name);
		listBody = (MyListView) findViewById(R.id.listbody);
		packageManager = getApplicationContext().getPackageManager();
		IntentFilter filter = new IntentFilter("com.RenneRen.ACTION_DETAIL_LOADFINISH");
		registerReceiver(loadFinishReceiver, filter);
		// Row taps go to a listener built with this activity, which reads the list through
		// getListBody.
		listBody.setOnItemClickListener(new PermissionItemClickListener(this));
		loadPackages();
	}

	/**
	 * Package-level accessor so helper classes holding this activity can reach the list view.
	 */
	final MyListView getListBody() {
		return this.listBody;
	}

	private List menuItems = new ArrayList();
	private FrameLayout optionContainer;
	private PopupWindow popupMenu;
	private ListView menuList;

	private void initPopupMenu() {
		TextView backBtn = (TextView) findViewById(R.id.item_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new PermissionCloseListener(this));

		optionContainer = (FrameLayout) findViewById(R.id.item_option);
		optionContainer.setVisibility(View.VISIBLE);
		optionContainer.setOnClickListener(this);

		LayoutInflater inflater = getLayoutInflater();
		this.menuList = (ListView) inflater.inflate(R.layout.layout_poplistview, null);

		// The ids 0, 1 and 2, in this order, must match the position cases in onItemClick.
		MenuItem shareItem = new MenuItem(0, R.drawable.menu_icon_share, this.getResString(R.string.menu_share));
		menuItems.add(shareItem);
		MenuItem aboutItem = new MenuItem(1, R.drawable.menu_icon_about, this.getResString(R.string.menu_about));
		menuItems.add(aboutItem);
		MenuItem settingsItem = new MenuItem(2, R.drawable.menu_icon_setting, this.getResString(R.string.settings));
		menuItems.add(settingsItem);
		this.menuList.setAdapter(new PopupMenuAdapter(menuItems, getLayoutInflater(), R.layout.item_poplistview));
		popupMenu = new PopupWindow(this.menuList, 260, LayoutParams.WRAP_CONTENT);
		popupMenu.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.poplistview_bg));
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		this.menuList.setOnItemClickListener(this);
	}

	public void loadPackages() {
		// Turns on the indeterminate progress indicator before loading starts.
		setProgressBarIndeterminateVisibility(true);
		if (packageList != null)
			synchronized (packageList) {
				packageList.clear();
			}
		packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

		Iterator iterator = packageList.iterator();
		for (;;) {
			if (!iterator.hasNext()) {
				// Sorting starts only once filtering is done, so the task gets the final list.
				new Thread(new PermissionSortTask(this)).start();
				return;
			}
			PackageInfo pkg = (PackageInfo) iterator.next();
			// A package is kept only when both flag checks give 0 and it is not this app. Example:
			// a preinstalled app has FLAG_SYSTEM (bit value 1) set, so the first test is false and
			// the package is removed; a user-installed app passes all three tests and is kept.
			if (((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
					&& ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) <= 0)
					&& (!pkg.packageName.equals("com.RenneRen")))
				continue;

			// Removing through the iterator avoids a ConcurrentModificationException while the
			// list is being walked.
			iterator.remove();
		}
	}

	@Override
	public void onPackageAdded(String packageName) {
		// Any install or removal rebuilds the whole list instead of patching one entry.
		loadPackages();
	}

	@Override
	public void onPackageRemoved(String packageName) {
		loadPackages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_option:
			if (!popupMenu.isShowing()) {
				togglePopup(true);
			} else {
				togglePopup(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission);
		initPopupMenu();
		initViews();
		new AboutDialog(R.drawable.icon, this).showLinkDialog(R.string.getfull, R.string.getfull_2, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initViews.
		this.unregisterReceiver(loadFinishReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// The popup is closed first so it does not stay on top of the dialog or the next activity.
		togglePopup(false);
		switch (index) {
		case 0:
			ShareDialog share = new ShareDialog(this);
			share.share(this.getResString(R.string.system_share),
					this.getResString(R.string.system_share_title) + this.getPackageName());
			break;

		case 1:
			AboutDialog about = new AboutDialog(R.drawable.icon, this);
			about.showSupportDialog();
			break;

		case 2:
			Intent settings = new Intent(this, SettingsActivity.class);
			this.startActivity(settings);
			break;
		default:
			break;
		}
	}
}
