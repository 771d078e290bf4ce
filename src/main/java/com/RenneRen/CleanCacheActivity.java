/*
 * Scans installed apps' cache sizes while a spinning progress wheel runs, and offers a popup menu
 * for sharing, the about dialog and settings. onCreate builds the popup first and then calls
 * initViews, which stores the PackageManager before startScan launches a CacheScanTask with this
 * activity. queryPackageSize asks the system for a package's sizes through reflection and passes a
 * CacheStatsObserver bound to this activity and that package name. The scanning flag, set by
 * startScan, makes onKeyDown swallow key presses, so the screen cannot be left mid-scan.
 */
package com.RenneRen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.RenneRen.adapter.PopupMenuAdapter;
import com.RenneRen.model.MenuItem;
import com.RenneRen.dialog.AboutDialog;
import com.RenneRen.util.ShareDialog;
import com.RenneRen.view.ProgressWheel;
import android.content.pm.IPackageStatsObserver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CleanCacheActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView menuList;
	ProgressWheel scanProgress;
	PackageManager packageManager;
	LinearLayout contentLayout;
	TextView statusText;

	Map<String, Long> sizeInfoMap;
	List<String> packages;

	int pendingCount;
	boolean scanning = false;

	/**
	 * Helper that resolves a string resource id through the activity's resources.
	 */
	String getResString(int id) {
		return getResources().getString(id);
	}

	/**
	 * 进行一次扫描
	 */
	final void startScan() {
		// Results from an earlier scan are dropped before the new one starts, so rescanning never
		// stacks duplicate rows.
		contentLayout.removeAllViews();

		// Set before the task starts so onKeyDown already blocks keys while the first results are
		// pending.
		scanning = true;
		this.scanProgress.startSpinning();
		new CacheScanTask(this).execute();
	}

	/**
	 * 根据包名获取程序名
	 */
	String getAppLabel(String packageName) {
		// Defaults to the package name, so a package that cannot be resolved still gets a usable
		// label instead of null.
		String label = packageName;
		try {
			PackageInfo info = packageManager.getPackageInfo(packageName, 0);
			label = info.applicationInfo.loadLabel(packageManager).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return label;
	}

	/**
	 * 根据包名获取图标
	 */
	final Drawable loadAppIcon(String packageName) {
		// On any lookup failure the app's own launcher icon is used, so callers always get a
		// drawable to show.
		Drawable icon = null;
		try {
			PackageInfo info = packageManager.getPackageInfo(packageName, 0);
			icon = info.applicationInfo.loadIcon(packageManager);
		} catch (Exception e) {
			e.printStackTrace();
			icon = getResources().getDrawable(R.drawable.ic_launcher);
		}

		return icon;
	}

	/**
	 * 获取指定包名的缓存信息
	 */
	@SuppressWarnings("unchecked")
	final void queryPackageSize(PackageManager manager, String packageName) {
		// getPackageSizeInfo is hidden from the public SDK, so it is looked up by name with its
		// exact parameter types (String, IPackageStatsObserver).
		try {
			Method method = manager.getClass().getMethod("getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });
			// The sizes do not come back here; the system calls the observer later, and it carries
			// the package name so the answer can be matched to the right app.
			method.invoke(manager, packageName, new CacheStatsObserver(this, packageName));
		} catch (Exception e) {
			// Any reflection or invocation failure is only logged, so that package simply gets no
			// size callback.
			e.printStackTrace();
		}
	}

	private void initViews() {
		scanProgress = (ProgressWheel) findViewById(R.id.progressBar1);
		contentLayout = (LinearLayout) findViewById(R.id.ll_clean_cache_cont);
		statusText = (TextView) findViewById(R.id.tv_clean_cache_status);
		packageManager = getPackageManager();

		// The button listener receives this activity so a manual rescan can reach its state.
		findViewById(R.id.scanButton).setOnClickListener(new CleanCacheClickListener(this));

		// Runs only after packageManager and the views are set, because the scan depends on both.
		startScan();
	}

	private void togglePopup(boolean isShow) {
		if (isShow) {
			popupMenu.showAsDropDown(this.findViewById(R.id.option_icon_img));
		} else {
			popupMenu.dismiss();
		}
	}

	private List menuItems = new ArrayList();
	private FrameLayout optionContainer;
	private PopupWindow popupMenu;

	private void initPopupMenu() {
		((TextView) findViewById(R.id.item_title)).setText(R.string.cleancache);
		TextView backBtn = (TextView) findViewById(R.id.item_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new BackClickListener(this));

		optionContainer = (FrameLayout) findViewById(R.id.item_option);
		optionContainer.setVisibility(View.VISIBLE);
		optionContainer.setOnClickListener(this);

		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent because the list becomes the content view of a PopupWindow
		// rather than part of the layout.
		this.menuList = (ListView) inflater.inflate(R.layout.layout_poplistview, null);

		// The ids 0, 1 and 2, in this order, must match the position cases in onItemClick.
		MenuItem shareItem = new MenuItem(0, R.drawable.menu_icon_share, this.getResString(R.string.menu_share));
		menuItems.add(shareItem);
		MenuItem aboutItem = new MenuItem(1, R.drawable.menu_icon_about, this.getResString(R.string.menu_about));
		menuItems.add(aboutItem);
		MenuItem settingsItem = new MenuItem(2, R.drawable.menu_icon_setting, this.getResString(R.string.settings));
		menuItems.add(settingsItem);
		this.menuList.setAdapter(new PopupMenuAdapter(menuItems, getLayoutInflater(), R.layout.item_poplistview));
		// Fixed width of 260 pixels with height wrapping the three rows.
		popupMenu = new PopupWindow(this.menuList, 260, LayoutParams.WRAP_CONTENT);
		// A background is set together with focusable and outside-touchable, so a tap outside the
		// popup dismisses it.
		popupMenu.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.poplistview_bg));
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		this.menuList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_option:
			// The option icon acts as a toggle: a first tap opens the menu and a second one closes
			// it.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cleancache);

		initPopupMenu();
		initViews();
		// Shown on every creation of this activity; the false argument is passed as given to
		// AboutDialog.
		new AboutDialog(R.drawable.icon, this).showLinkDialog(R.string.getfull, R.string.getfull_2, false);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a scan runs every key, Back included, is consumed with a toast, so the activity
		// cannot be finished until scanning is cleared.
		if (this.scanning) {
			String tip = this.getResString(R.string.toast_scan_scaning);
			Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
