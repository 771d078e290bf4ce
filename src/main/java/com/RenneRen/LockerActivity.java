/*
 * Screen for the app locker: it turns a watchdog service on and off, lists apps that can be
 * locked, and lets the user change the lock password. onCreate creates the service intent before
 * the views, then initViews loads the stored locked apps from LockManager and starts
 * LockerLoadThread while a loading layout is visible; row taps go to AppLockToggleListener. The
 * switch state is written to SharedPreferences and applied by starting or stopping the service,
 * and onResume redraws the switch from whether the service is actually running. A first launch
 * forces the set-password dialog once.
 */
package com.RenneRen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.RenneRen.adapter.PopupMenuAdapter;
import com.RenneRen.db.dao.LockManager;
import com.RenneRen.model.MenuItem;
import com.RenneRen.config.PreferenceKeys;
import com.RenneRen.dialog.AboutDialog;
import com.RenneRen.util.AppLister;
import com.RenneRen.util.ServiceUtil;
import com.RenneRen.util.ShareDialog;
import com.RenneRen.service.WatchDogService1;

import java.util.ArrayList;
import java.util.List;

public class LockerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private FrameLayout optionContainer;
	private PopupWindow popupMenu;
	private ListView menuList;
	private List menuItems = new ArrayList();

	/**
	 * Created in onCreate before any click can reach onClick, which starts or stops the service
	 * with it.
	 */
	private Intent watchDogIntent;
	private LockManager lockManager;

	ListView lockList;
	AppLister appLister;

	private TextView lockStatus;
	private ImageButton lockSwitch;
	List lockedApps;
	List appList;
	LinearLayout loadingLayout;

	private String getResString(int id) {
		return this.getResources().getString(id);
	}

	/**
	 * Static variant so helper classes holding only a Context can resolve strings.
	 */
	static String loadString(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * 更新界面的处理者
	 */
	Handler uiHandler = new ListRefreshHandler(this);

	private void togglePopup(boolean isShow) {
		if (isShow) {
			popupMenu.showAsDropDown(this.findViewById(R.id.option_icon_img));
		} else {
			popupMenu.dismiss();
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.item_title)).setText(R.string.applocker);
		lockSwitch = ((ImageButton) this.findViewById(R.id.locker_able));
		lockStatus = ((TextView) this.findViewById(R.id.lock_statues));
		lockSwitch.setOnClickListener(this);
		appLister = new AppLister(this);
		lockList = (ListView) findViewById(R.id.lv_applock);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_applock_loading);

		lockManager = new LockManager(this);
		// Loaded before the background thread starts, so the thread can compare installed apps
		// against the locked set.
		lockedApps = lockManager.findAll();
		// Stays visible until the loading thread's results are shown, covering the empty list
		// meanwhile.
		loadingLayout.setVisibility(View.VISIBLE);

		new LockerLoadThread(this).start();

		// Row taps go to a listener built with this activity, so it works on the activity's app
		// lists.
		lockList.setOnItemClickListener(new AppLockToggleListener(this));

		View changePasswordButton = findViewById(R.id.button2);
		changePasswordButton.setOnClickListener(this);
	}

	private void initPopupMenu() {
		TextView backBtn = (TextView) findViewById(R.id.item_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new LockerCloseListener(this));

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locker_able:
			// The real service state decides the toggle, not the saved preference, so the switch
			// still behaves correctly if the two disagree.
			boolean isLocked = ServiceUtil.isServiceRunning(this, "com.RenneRen.service.WatchDogService1");
			SharedPreferences activateCfg = getSharedPreferences(PreferenceKeys.CONFIG_NAME, MODE_PRIVATE);
			// Saves the new state (the opposite of the current one); commit writes it
			// synchronously before the service is changed.
			activateCfg.edit().putBoolean(PreferenceKeys.KEY_LOCKER_ON, !isLocked).commit();

			// Example: service running, so isLocked is true; false is saved, the unchecked icon
			// and off text are shown, and the service is stopped.
			if (isLocked) {
				this.lockSwitch.setImageResource(R.drawable.setting_checkbox_uncheck);
				this.lockStatus.setText(R.string.lockeroff);
				this.stopService(this.watchDogIntent);
			} else {
				this.lockSwitch.setImageResource(R.drawable.setting_checkbox_check);
				this.lockStatus.setText(R.string.lockeron);
				this.startService(this.watchDogIntent);
			}
			break;

		case R.id.item_option:
			if (!popupMenu.isShowing()) {
				togglePopup(true);
			} else {
				togglePopup(false);
			}
			break;
		case R.id.button2:
			this.showSetPasswordDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locker);

		this.watchDogIntent = new Intent(LockerActivity.this, WatchDogService1.class);

		initPopupMenu();
		initViews();

		SharedPreferences activateCfg = getSharedPreferences(PreferenceKeys.CONFIG_NAME, MODE_PRIVATE);
		// Defaults to true, so on a fresh install the set-password dialog appears.
		boolean first = activateCfg.getBoolean("isFirstLock", true);
		if (first) {
			// Cleared before the dialog is shown, so it appears only on the first launch even if
			// the user cancels it.
			activateCfg.edit().putBoolean("isFirstLock", false).commit();
			showSetPasswordDialog();
		}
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
	protected void onResume() {
		super.onResume();
		// Runs after every return to the screen, so a service that was stopped elsewhere shows as
		// off.
		boolean running = ServiceUtil.isServiceRunning(this, "com.RenneRen.service.WatchDogService1");
		if (!running) {
			this.lockSwitch.setImageResource(R.drawable.setting_checkbox_uncheck);
			this.lockStatus.setText(R.string.lockeroff);
		} else {
			this.lockSwitch.setImageResource(R.drawable.setting_checkbox_check);
			this.lockStatus.setText(R.string.lockeron);
		}
	}

	public void showSetPasswordDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout_setpass = inflater.inflate(R.layout.layout_setpass, null);
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced; the custom layout is set on
		// the window after show so it takes the place of the AlertDialog's own content.
		dlg.show();
		Window window = dlg.getWindow();
		// AlertDialog sets this flag by default, which keeps the soft keyboard from opening for
		// EditText fields; clearing it lets the password fields take input.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(layout_setpass);

		Button ok = (Button) window.findViewById(R.id.ok);
		EditText newpass = (EditText) window.findViewById(R.id.newpass);
		EditText old = (EditText) window.findViewById(R.id.old);
		EditText confirm = (EditText) window.findViewById(R.id.confirm);

		// The listener gets all three fields and the dialog, so it can read the old, new and
		// confirmation values and close the dialog itself.
		ok.setOnClickListener(new PasswordChangeListener(this, old, newpass, confirm, dlg));
		Button cancel = (Button) window.findViewById(R.id.cancel);
		cancel.setOnClickListener(new DialogCancelListener(this, dlg));
	}
}
