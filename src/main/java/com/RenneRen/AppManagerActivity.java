/*
 * Lists installed apps in two tabs, user and system, together with free storage figures and
 * per-app actions. initViews shows the storage sizes and starts AppLoadThread. splitApps divides
 * allApps into userApps and systemApps, and a tab click in onClick builds a new adapter for the
 * chosen list. Per-app popup rows route through onClick to tips, share, launch or uninstall, all
 * acting on selectedPackage. Uninstall opens the system delete screen with request code 1, and
 * onActivityResult reloads the list and the storage figures for that code.
 */
package com.RenneRen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.RenneRen.adapter.AppManagerAdapter;
import com.RenneRen.adapter.PopupMenuAdapter;
import com.RenneRen.model.AppInfo;
import com.RenneRen.model.MenuItem;
import com.RenneRen.dialog.AboutDialog;
import com.RenneRen.util.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PackageManager packageManager;
	/**
	 * The full list that splitApps divides. Both sublists are new objects on every split, so an
	 * adapter built earlier keeps showing the old ones until a tab is clicked again.
	 */
	List allApps;
	private List systemApps;
	List userApps;

	ListView appListView;
	LinearLayout loadingLayout;
	private TextView memAvailText;
	private TextView sdAvailText;
	private Button systemTabButton;
	private Button userTabButton;
	/**
	 * True while the user tab is shown and false for the system tab; onClick updates it together
	 * with the adapter swap.
	 */
	private boolean showUserApps = true;
	/**
	 * The package that the per-app actions work on: share, launch and uninstall all read it.
	 */
	String selectedPackage;

	// 用户应用与系统应用菜单
	PopupWindow menuPopup;
	LinearLayout tipsLayout;
	LinearLayout uninstallLayout;
	LinearLayout startLayout;
	LinearLayout shareLayout;

	// 下拉图标弹出菜单
	private PopupWindow optionPopup;
	private FrameLayout itemOptionView;
	private ListView popupListView;
	private List menuItems = new ArrayList();

	private String getResourceString(int id) {
		return getResources().getString(id);
	}

	// 菜单菜单
	private void setMenuVisible(boolean visible) {
		if (visible) {
			optionPopup.showAsDropDown(findViewById(R.id.option_icon_img));
		} else {
			optionPopup.dismiss();
		}
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.item_title);
		title.setText(R.string.app_manager);

		memAvailText = ((TextView) findViewById(R.id.tv_appmanager_mem_avail));
		sdAvailText = ((TextView) findViewById(R.id.tv_appmanager_sd_avail));
		loadingLayout = ((LinearLayout) findViewById(R.id.ll_appmanager_loading));
		this.appListView = ((ListView) findViewById(R.id.lv_appmanager));

		sdAvailText.setText(getResourceString(R.string.availsd)
				+ getAvailSdSize());
		memAvailText.setText(getResourceString(R.string.availrom)
				+ getAvailRomSize());

		userTabButton = ((Button) findViewById(R.id.bt_user));
		systemTabButton = ((Button) findViewById(R.id.bt_system));
		userTabButton.setOnClickListener(this);
		systemTabButton.setOnClickListener(this);

		// 为PackageManager对象实例化
		this.packageManager = getPackageManager();
		loadApps();

		this.appListView.setOnItemClickListener(new AppPopupItemClickListener(
				this));
		this.appListView
				.setOnScrollListener(new AppManagerScrollListener(this));
	}

	/**
	 * Shows the loading layout, then starts a new worker thread. This happens on every call,
	 * including the reload after an uninstall.
	 */
	private void loadApps() {
		loadingLayout.setVisibility(View.VISIBLE);
		new AppLoadThread(this).start();
	}

	/**
	 * Created with the activity, so it already exists when loadApps in initViews hands the
	 * activity to the worker thread.
	 */
	Handler uiHandler = new AppManagerLoadHandler(this);

	private void initPopupMenu() {
		TextView back = (TextView) findViewById(R.id.item_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new AppManagerCloseListener(this));

		itemOptionView = (FrameLayout) findViewById(R.id.item_option);
		itemOptionView.setVisibility(View.VISIBLE);
		itemOptionView.setOnClickListener(this);

		// 初始化下拉图标中的列表菜单
		popupListView = (ListView) getLayoutInflater().inflate(
				R.layout.layout_poplistview, null);

		MenuItem shareItem = new MenuItem(0,
				R.drawable.menu_icon_share,
				getResourceString(R.string.menu_share));
		menuItems.add(shareItem);

		MenuItem aboutItem = new MenuItem(1,
				R.drawable.menu_icon_about,
				getResourceString(R.string.menu_about));
		menuItems.add(aboutItem);

		MenuItem settingsItem = new MenuItem(2,
				R.drawable.menu_icon_setting,
				getResourceString(R.string.settings));
		menuItems.add(settingsItem);

		popupListView.setAdapter(new PopupMenuAdapter(menuItems,
				getLayoutInflater(), R.layout.item_poplistview));

		optionPopup = new PopupWindow(popupListView, 260,
				LayoutParams.WRAP_CONTENT);
		optionPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.poplistview_bg));
		optionPopup.setFocusable(true);
		optionPopup.setOutsideTouchable(true);
		popupListView.setOnItemClickListener(this);
	}

	/**
	 * Sorts allApps by isUserApp. The package-name check runs only in the user branch: an entry
	 * with that name that is not a user app still goes into systemApps. Example: one user app, one
	 * system app and a user entry with that name give userApps and systemApps one entry each.
	 */
	protected void splitApps() {
		this.systemApps = new ArrayList();
		this.userApps = new ArrayList();

		for (AppInfo appInfo : (List<AppInfo>) allApps) {
			if (appInfo.isUserApp()) {
				if (!appInfo.getPackageName().equals("com.RenneRen")) {
					userApps.add(appInfo);
				}
			} else {
				systemApps.add(appInfo);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Code 1 is the one uninstallApp uses. The list and both storage figures are refreshed
		// whatever resultCode says, whether the uninstall finished or was cancelled.
		case 1:
			loadApps();
			sdAvailText.setText(getResourceString(R.string.availsd)
					+ getAvailSdSize());
			memAvailText.setText(getResourceString(R.string.availrom)
					+ getAvailRomSize());
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_option:
			setMenuVisible(!optionPopup.isShowing());
			break;
		case R.id.bt_user:
			// Each tab click builds a fresh AppManagerAdapter over the current sublist, so a tab
			// shown after a reload picks up the new lists.
			userTabButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab_left_select));
			systemTabButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab_right_normal));
			appListView
					.setAdapter(new AppManagerAdapter(this, this.userApps));
			showUserApps = true;
			break;
		case R.id.bt_system:
			systemTabButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab_right_select));
			userTabButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab_left_normal));
			appListView.setAdapter(new AppManagerAdapter(this,
					this.systemApps));
			showUserApps = false;
			break;
		case R.id.ll_popup_tips:
			showUninstallTips();
			break;
		case R.id.ll_popup_share:
			shareApp();
			break;
		case R.id.ll_popup_start:
			launchApp();
			break;
		case R.id.ll_popup_uninstall:
			// The uninstall row's tag must be a Boolean: true starts the uninstall, false shows
			// the cannot-uninstall toast.
			if (((Boolean) view.getTag()).booleanValue()) {
				uninstallApp();
			} else {
				Toast.makeText(this,
						getResourceString(R.string.app_system_notuninstall), Toast.LENGTH_LONG)
						.show();
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		setMenuVisible(false);
		// Positions follow the order in which initPopupMenu adds the items: 0 share, 1 about, 2
		// settings.
		switch (position) {
		case 0:
			ShareDialog shareDialog = new ShareDialog(this);
			shareDialog.share(getResourceString(R.string.system_share),
					getResourceString(R.string.system_share_title)
							+ getPackageName());
			break;
		case 1:
			AboutDialog aboutDialog = new AboutDialog(R.drawable.icon, this);
			aboutDialog.showSupportDialog();
			break;
		case 2:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_appmanager);
		initPopupMenu();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Closes the per-app popup before the activity's window is torn down.
		dismissMenu();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the per-app popup is open only closes the popup. It returns without calling
		// super.onKeyDown, so the default back handling does not run for this press.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (menuPopup != null)
				&& (menuPopup.isShowing())) {
			menuPopup.dismiss();
			menuPopup = null;
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void dismissMenu() {
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
			menuPopup = null;
		}
	}

	private String getAvailSdSize() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(sdcardDir.getPath());
		// Multiplies the block count by the block size as longs. For example, 250000 blocks of
		// 4096 bytes give 1024000000 bytes, which formatFileSize turns into a human-readable size.
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		return Formatter.formatFileSize(this, availCount * blockSize);
	}

	/**
	 * Same calculation as getAvailSdSize, applied to the internal data directory.
	 */
	private String getAvailRomSize() {
		File root = Environment.getDataDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		return Formatter.formatFileSize(this, availCount * blockSize);
	}

	private void showUninstallTips() {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.layout_sensi, null);
		// show() comes before the window's setContentView because AlertDialog installs its own
		// layout when first shown, which would replace a layout set earlier. The input-method flag
		// is cleared so the dialog window can take keyboard focus.
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();

		((TextView) layout.findViewById(R.id.title)).setText(R.string.tips);
		((TextView) layout.findViewById(R.id.content))
				.setText(R.string.uninstalltips);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(layout);

		((Button) window.findViewById(R.id.ok))
				.setOnClickListener(new AppManagerDialogCancelListener(this, dlg));
	}


	/**
	 * The same text goes into EXTRA_TEXT and the sms_body extra, so both general share targets and
	 * messaging apps receive the package name.
	 */
	private void shareApp() {
		Intent it = new Intent();
		it.setAction(Intent.ACTION_SEND);
		it.addCategory(Intent.CATEGORY_DEFAULT);
		it.setType("text/plain");
		it.putExtra("subject", getResourceString(R.string.app_share));
		it.putExtra(
				"sms_body",
				getResourceString(R.string.system_share_title)
						+ this.selectedPackage);
		it.putExtra(Intent.EXTRA_TEXT,
				getResourceString(R.string.system_share_title)
						+ this.selectedPackage);
		startActivity(it);
	}

	private void uninstallApp() {
		dismissMenu();
		Intent it = new Intent();
		it.setAction(Intent.ACTION_DELETE);
		it.addCategory(Intent.CATEGORY_DEFAULT);
		// The package:<name> URI tells the system delete screen which app to remove. Request code
		// 1 is handled in onActivityResult.
		it.setData(Uri.parse("package:" + this.selectedPackage));
		startActivityForResult(it, 1);
	}

	private void launchApp() {
		dismissMenu();
		Intent it = new Intent();
		try {
			PackageInfo packageInfo = this.packageManager.getPackageInfo(
					this.selectedPackage, PackageManager.GET_ACTIVITIES);
			ActivityInfo[] activities = packageInfo.activities;
			// Starts the first activity the package declares, which need not be its launcher
			// entry. A package with no activities, or one that is not found, gets the
			// cannot-launch toast instead.
			if ((activities != null) && (activities.length > 0)) {
				String activityName = activities[0].name;
				it.setClassName(this.selectedPackage, activityName);
				startActivity(it);
			} else {
				Toast.makeText(this,
						getResourceString(R.string.app_cannot_launcher), Toast.LENGTH_LONG)
						.show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			Toast.makeText(this,
					getResourceString(R.string.app_cannot_launcher), Toast.LENGTH_LONG).show();
		}
	}
}
