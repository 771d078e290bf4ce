/*
 * Shows one installed package's icon, label and requested-permission counts, and sorts its
 * permissions into four tabbed lists by protection level. initViews reads the package name from
 * the launching intent, registers a broadcast receiver, starts a worker thread and fills the
 * header through showAppInfo. addPermissionInfo turns one permission name into an HTML block,
 * files it in one of the four lists and adds to dangerScore. refreshPermissionList points a single
 * shared adapter at the list for selectedTab, and tab clicks change selectedTab and call it again.
 * The overflow popup offers share, about and settings, and onDestroy unregisters the receiver that
 * initViews registered.
 */
package com.RenneRen;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.RenneRen.adapter.PopupMenuAdapter;
import com.RenneRen.model.MenuItem;
import com.RenneRen.dialog.AboutDialog;
import com.RenneRen.util.PermissionCounter;
import com.RenneRen.util.ShareDialog;
import com.RenneRen.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class AppDetailActivity extends UIActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 注册一个广播接收器
	private BroadcastReceiver finishReceiver = new AppDetailRatingReceiver(this);

	String packageName;
	PackageManager packageManager;

	private MyListView permissionListView;
	private com.RenneRen.adapter.DetailTextAdapter permissionAdapter; // 权限列表

	// 下拉图标弹出菜单
	private PopupWindow optionPopup;
	private FrameLayout itemOptionView;
	private ListView popupListView;
	private List menuItems = new ArrayList();

	/**
	 * One list of HTML strings per protection-level tab. The adapter is first built over
	 * dangerousPermissions and later handed these same list objects, so loadPermissions clears
	 * them instead of replacing them.
	 */
	private ArrayList dangerousPermissions = new ArrayList();
	private ArrayList systemPermissions = new ArrayList();
	private ArrayList deepSystemPermissions = new ArrayList();
	private ArrayList normalPermissions = new ArrayList();
	/**
	 * Tab index: 0 normal, 1 dangerous, 2 signature, 3 signature-or-system. It starts at 1 to
	 * match the dangerous list the adapter is first built with.
	 */
	private int selectedTab = 1;

	RatingBar ratingBar;
	/**
	 * Weighted sum of sensitive permissions seen by addPermissionInfo. For example, READ_SMS (3)
	 * plus READ_CONTACTS (4) gives 7. loadPermissions does not clear it.
	 */
	int dangerScore = 0;
	boolean hasInternetPermission = false;

	private MyListView getPermissionListView() {
		return permissionListView;
	}

	private String getResourceString(int id) {
		return getResources().getString(id);
	}

	/**
	 * Names are compared case-insensitively. INTERNET only sets hasInternetPermission, each listed
	 * sensitive permission adds 1 to 4 to dangerScore, and any other name adds nothing. The color
	 * argument only picks one of two heading colours by parity, so consecutive counters alternate
	 * them.
	 */
	void addPermissionInfo(String permission, int color) {

		if (permission.equalsIgnoreCase("android.permission.INTERNET")) {
			hasInternetPermission = true;
		} else if (permission.equalsIgnoreCase("android.permission.RECEIVE_SMS")) {
			dangerScore++;
		} else if (permission.equalsIgnoreCase("android.permission.READ_SMS")) {
			dangerScore += 3;
		} else if (permission
				.equalsIgnoreCase("android.permission.PROCESS_OUTGOING_CALLS")) {
			dangerScore += 2;
		} else if (permission
				.equalsIgnoreCase("android.permission.READ_CONTACTS")) {
			dangerScore += 4;
		} else if (permission.equalsIgnoreCase("android.permission.RECEIVE_MMS")) {
			dangerScore++;
		} else if (permission
				.equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
			dangerScore++;
		} else if (permission
				.equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {
			dangerScore++;
		} else if (permission.equalsIgnoreCase("android.permission.GET_ACCOUNTS")) {
			dangerScore++;
		} else if (permission.equalsIgnoreCase("android.permission.READ_CALENDAR")) {
			dangerScore++;
		}

		PermissionInfo pi = null;
		StringBuilder sb = new StringBuilder();
		String strColor;
		if (color % 2 == 0) {
			strColor = "\"0x3acbff\"";
		} else {
			strColor = "\"0x6464ff\"";
		}
		// If the permission lookup succeeds but the group lookup throws, pi is already set, so the
		// entry is still filed without its Category line. If the permission lookup itself throws,
		// pi stays null and nothing is filed.
		try {
			pi = packageManager.getPermissionInfo(permission, 0);
			PermissionGroupInfo permissionGroupInfo = packageManager
					.getPermissionGroupInfo(pi.group, 0);
			sb.append(
					"<b><font size=\"5\" color="
							+ strColor
							+ ">Category</font></b>")
					.append("--"
							+ permissionGroupInfo.loadLabel(packageManager)
									.toString() + "<br>");
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (pi != null) {
			sb.append(
					"<b><font size=\"5\" color="
							+ strColor
							+ ">*    Description</font></b>")
					.append("--" + pi.loadLabel(packageManager).toString()
							+ "<br>");
			// The Details line is added only when the platform has a description. The Description
			// label line is written for every permission that was found.
			if (pi.loadDescription(packageManager) != null) {
				sb.append(
						"<b><font size=\"5\" color="
								+ strColor
								+ ">*    Details</font></b><br>")
						.append("--"
								+ pi.loadDescription(packageManager)
										.toString());
			}
			// Filed by the base protection level, whatever flag bits it carries; the platform
			// writes signature-or-system as signature plus the privileged flag.
			int level = pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
			if (level == PermissionInfo.PROTECTION_SIGNATURE
					&& (pi.protectionLevel & PermissionInfo.PROTECTION_FLAG_PRIVILEGED) != 0) {
				level = PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM;
			}
			// Any base level outside these four cases matches nothing, and the text built above is
			// discarded.
			switch (level) {
			case PermissionInfo.PROTECTION_DANGEROUS:
				dangerousPermissions.add(sb.toString());
				break;

			case PermissionInfo.PROTECTION_NORMAL:
				this.normalPermissions.add(sb.toString());
				break;

			case PermissionInfo.PROTECTION_SIGNATURE:
				this.systemPermissions.add(sb.toString());
				break;

			case PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM:
				this.deepSystemPermissions.add(sb.toString());
				break;
			}
		}

	}

	public void loadPermissions() {
		// Shows the title-bar spinner and empties the four lists on the UI thread before the
		// worker starts, so entries from an earlier load do not stay in them.
		setProgressBarIndeterminateVisibility(true);
		normalPermissions.clear();
		dangerousPermissions.clear();
		systemPermissions.clear();
		deepSystemPermissions.clear();
		Thread t = new Thread(new PermissionLoader(this));
		t.start();
	}

	public void refreshPermissionList() {
		// The first call only creates the adapter over dangerousPermissions and attaches it; tab
		// highlighting and list switching happen on later calls. Example: after the system tab is
		// clicked, selectedTab is 2, all four tabs get the normal drawable, the system tab gets
		// the pressed drawable, and the adapter shows systemPermissions with the system colour
		// strip.
		if (permissionAdapter == null) {
			permissionAdapter = new com.RenneRen.adapter.DetailTextAdapter(
					this, dangerousPermissions);
			getPermissionListView().setAdapter(permissionAdapter);
		} else {
			findViewById(R.id.tab_normal_permission).setBackgroundResource(
					R.drawable.tab_item_nor);
			findViewById(R.id.tab_dangerous_permission).setBackgroundResource(
					R.drawable.tab_item_nor);
			findViewById(R.id.tab_system_permission).setBackgroundResource(
					R.drawable.tab_item_nor);
			findViewById(R.id.tab_deep_system_permission)
					.setBackgroundResource(R.drawable.tab_item_nor);

			if (selectedTab == 0) {
				findViewById(R.id.tab_normal_permission)
						.setBackgroundColor(
								getResources().getColor(R.color.sky_blue));
				findViewById(R.id.tab_normal_permission)
						.setBackgroundResource(R.drawable.tab_item_press);
				permissionAdapter.setItems(normalPermissions);
				findViewById(R.id.p_color).setBackgroundColor(
						getResources().getColor(R.color.normal));
			} else if (1 == selectedTab) {
				findViewById(R.id.tab_dangerous_permission)
						.setBackgroundResource(R.drawable.tab_item_press);
				permissionAdapter.setItems(dangerousPermissions);
				findViewById(R.id.p_color).setBackgroundColor(
						getResources().getColor(R.color.danger));
			} else if (2 == selectedTab) {
				findViewById(R.id.tab_system_permission).setBackgroundResource(
						R.drawable.tab_item_press);
				permissionAdapter.setItems(systemPermissions);
				findViewById(R.id.p_color).setBackgroundColor(
						getResources().getColor(R.color.system));
			} else if (3 == selectedTab) {
				findViewById(R.id.tab_deep_system_permission)
						.setBackgroundResource(R.drawable.tab_item_press);
				permissionAdapter.setItems(deepSystemPermissions);
				findViewById(R.id.p_color).setBackgroundColor(
						getResources().getColor(R.color.deepsystem));
			}

			// Needed after setItems so the list view redraws with the newly chosen list.
			permissionAdapter.notifyDataSetChanged();

		}
	}

	protected void showAppInfo() {
		try {
			// GET_PERMISSIONS fills requestedPermissions, which is null rather than empty when the
			// app requests none; that is why the count-zero branch exists.
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName,
					PackageManager.GET_PERMISSIONS);
			((ImageView) findViewById(R.id.list_icon))
					.setImageDrawable(packageInfo.applicationInfo
							.loadIcon(packageManager));
			((TextView) findViewById(R.id.list_name))
					.setText(packageInfo.applicationInfo.loadLabel(
							packageManager).toString());
			if (packageInfo.requestedPermissions == null) {
				((TextView) findViewById(R.id.permission_count))
						.setText(getResources().getString(
								R.string.permission_count, 0));
			} else {
				// The total and the dangerous count from PermissionCounter are joined into one
				// HTML string, with the dangerous line in a coloured font, and rendered through
				// Html.fromHtml.
				int dangerousCount = PermissionCounter.countDangerousPermissions(
						packageInfo, packageManager);
				((TextView) findViewById(R.id.permission_count))
						.setText(Html
								.fromHtml(getResources().getString(
										R.string.permission_count,
										packageInfo.requestedPermissions.length)
										+ "<br><font size=\"5\" color=\"0xee0000\">"
										+ getResources().getString(
												R.string.dangdrous_count,
												dangerousCount)
										+ "</font>"));
			}

		} catch (PackageManager.NameNotFoundException e) {
			// When the package is not installed, the header views keep their layout defaults and
			// the error is only logged.
			e.printStackTrace();
		}

	}

	@Override
	public void onPackageRemoved(String pkgname) {
		if (packageName
				.equalsIgnoreCase(pkgname)) {
		}
	}

	@Override
	public void onPackageAdded(String pkgname) {
		if (packageName
				.equalsIgnoreCase(pkgname)) {
		}
	}

	/**
	 * pkgname is sent as a package:<name> URI on API 9 and later, or as an intent extra on older
	 * releases.
	 */
	public void openAppSettings(String pkgname) {
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", pkgname, null);
			intent.setData(uri);
		} else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
			// 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
			final String appPkgName = (apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, pkgname);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// Each tab id sets selectedTab to 0 through 3 before the shared refresh. The check button
		// opens the system details screen for the package shown here.
		switch (view.getId()) {
		case R.id.item_option:
			setMenuVisible(!optionPopup.isShowing());
			break;

		case R.id.tab_normal_permission:
			selectedTab = 0;
			refreshPermissionList();
			break;

		case R.id.tab_system_permission:
			selectedTab = 2;
			refreshPermissionList();
			break;

		case R.id.tab_deep_system_permission:
			selectedTab = 3;
			refreshPermissionList();
			break;

		case R.id.tab_dangerous_permission:
			selectedTab = 1;
			refreshPermissionList();
			break;

		case R.id.check_button:
			openAppSettings(packageName);
			break;
		}

	}

	/**
	 * The popup is anchored to the option icon image, not to the clicked frame. onClick toggles it
	 * based on whether it is currently showing.
	 */
	private void setMenuVisible(boolean visible) {
		if (visible) {
			optionPopup.showAsDropDown(findViewById(R.id.option_icon_img));
		} else {
			optionPopup.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		setMenuVisible(false);
		// Positions follow the order in which initPopupMenu adds the items: 0 share, 1 about, 2
		// settings. The popup is closed first so it does not stay over the dialog or the new
		// screen.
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

	private void initViews() {
		TextView title = ((TextView) findViewById(R.id.item_title));
		title.setText(R.string.app_manager);

		permissionListView = ((MyListView) findViewById(R.id.listbody));

		this.packageManager = getApplicationContext().getPackageManager();
		// This extra supplies the package every later lookup uses: app info, the settings screen
		// and the package add and remove callbacks.
		packageName = this.getIntent().getExtras()
				.getString("com.RenneRen.EXTRA_PACKAGE_NAME");
		IntentFilter filter = new IntentFilter("com.RenneRen.ACTION_DETAIL_LOADFINISH");
		// Registration happens before loadPermissions starts its worker thread.
		registerReceiver(this.finishReceiver, filter);
		((Button) findViewById(R.id.check_button)).setOnClickListener(this);
		findViewById(R.id.tab_normal_permission).setOnClickListener(this);
		findViewById(R.id.tab_system_permission).setOnClickListener(this);
		findViewById(R.id.tab_deep_system_permission).setOnClickListener(this);
		findViewById(R.id.tab_dangerous_permission).setOnClickListener(this);
		// The colour strip starts in the dangerous colour, matching the initial selectedTab of 1.
		findViewById(R.id.p_color).setBackgroundColor(
				getResources().getColor(R.color.danger));
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		// 加载所以申请的权限
		loadPermissions();
		// Runs on the UI thread right after the worker starts, so the header fills while
		// permissions are still loading.
		showAppInfo();
	}

	private void initPopupMenu() {
		TextView back = (TextView) findViewById(R.id.item_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new AppDetailCloseListener(this));

		itemOptionView = (FrameLayout) findViewById(R.id.item_option);
		itemOptionView.setVisibility(View.VISIBLE);
		itemOptionView.setOnClickListener(this);

		// 初始化下拉图标中的列表菜单
		popupListView = (ListView) getLayoutInflater().inflate(
				R.layout.layout_poplistview, null);
		MenuItem shareItem = new MenuItem(
				0, R.drawable.menu_icon_share,
				getResourceString(R.string.menu_share));
		menuItems.add(shareItem);
		MenuItem aboutItem = new MenuItem(
				1, R.drawable.menu_icon_about,
				getResourceString(R.string.menu_about));
		menuItems.add(aboutItem);
		MenuItem settingsItem = new MenuItem(
				2, R.drawable.menu_icon_setting,
				getResourceString(R.string.settings));
		menuItems.add(settingsItem);
		popupListView.setAdapter(new PopupMenuAdapter(menuItems,
				getLayoutInflater(), R.layout.item_poplistview));
		// Width is fixed at 260 pixels. Being focusable and outside-touchable lets a tap outside
		// the popup or the back key close it.
		optionPopup = new PopupWindow(popupListView, 260,
				LayoutParams.WRAP_CONTENT);
		optionPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.poplistview_bg));
		optionPopup.setFocusable(true);
		optionPopup.setOutsideTouchable(true);
		popupListView.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initPopupMenu and initViews, because both look up
		// views by id.
		this.setContentView(R.layout.activity_permisson_detail);
		initPopupMenu();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// 销毁广播接收器
		super.onDestroy();
		// Pairs with the registerReceiver call in initViews.
		unregisterReceiver(this.finishReceiver);

	}
}
