/*
 * Lock screen shown over a locked app, asking for the password. The package comes from the
 * "packname" intent extra, read again on each use so a newer intent replaces it. A correct
 * password passes the package to the bound watchdog service's whitelist and closes the screen. The
 * screen can also open a dialog for changing the password. The service is bound in onCreate and
 * unbound in onDestroy.
 */
package com.RenneRen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.RenneRen.config.PreferenceKeys;
import com.RenneRen.service.WatchDogService1;
import com.RenneRen.service.WhitelistAdder;

/**
 * 加锁应用的密码锁屏界面
 */
public class EnterPwdActivity extends Activity implements View.OnClickListener {
	/**
	 * Whitelist interface of the bound watchdog service, called only after a correct password.
	 */
	WhitelistAdder serviceBinder;
	private PwdServiceConnection connection;

	private ImageView appIcon;
	private TextView appName;
	private EditText pwdInput;

	String getResString(int id) {
		return getResources().getString(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterpwd);
		((TextView) findViewById(R.id.item_title)).setText(R.string.applocker);

		// This same connection object must be passed to unbindService in onDestroy.
		connection = new PwdServiceConnection(this);
		bindService(new Intent(this, WatchDogService1.class), connection, Context.BIND_AUTO_CREATE);

		appIcon = (ImageView) findViewById(R.id.iv_enterpwd_icon);
		appName = (TextView) findViewById(R.id.tv_enterpwd_name);
		pwdInput = (EditText) findViewById(R.id.et_enterpwd_pwd);
		findViewById(R.id.bt_enterpwd_ok).setOnClickListener(this);
		findViewById(R.id.bt_enterpwd_change).setOnClickListener(this);
		showLockedApp();
	}

	// singleInstance: a later lock request for another app arrives here
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		pwdInput.setText("");
		showLockedApp();
	}

	/**
	 * If the package is not installed, the exception is only logged and the icon and name keep
	 * what they showed before.
	 */
	private void showLockedApp() {
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(getIntent().getStringExtra("packname"), 0);
			appIcon.setImageDrawable(info.loadIcon(pm));
			appName.setText(info.loadLabel(pm));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_enterpwd_ok:
			// The stored password is read on each tap, so a change saved from the dialog applies
			// to the next attempt; with none stored, the built-in default is compared.
			String password = getSharedPreferences(PreferenceKeys.SP_NAME, MODE_PRIVATE)
					.getString(PreferenceKeys.PWD_KEY, "123456");
			if (password.equals(pwdInput.getText().toString())) {
				// getIntent returns the latest intent here because onNewIntent calls setIntent.
				serviceBinder.addToWhitelist(getIntent().getStringExtra("packname"));
				finish();
			} else {
				Toast.makeText(this, getResString(R.string.wrong_pwd), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_enterpwd_change:
			showSetPasswordDialog();
			break;
		default:
			break;
		}
	}

	private void showSetPasswordDialog() {
		View layout_setpass = LayoutInflater.from(this).inflate(R.layout.layout_setpass, null);
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		// Shown first so the custom layout replaces the dialog's default content instead of being
		// overwritten when the dialog is created.
		dlg.show();
		Window window = dlg.getWindow();
		// Without clearing this flag, the soft keyboard does not open for the EditText fields
		// inside an AlertDialog.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(layout_setpass);

		EditText old = (EditText) window.findViewById(R.id.old);
		EditText newpass = (EditText) window.findViewById(R.id.newpass);
		EditText confirm = (EditText) window.findViewById(R.id.confirm);
		((Button) window.findViewById(R.id.ok))
				.setOnClickListener(new LockScreenPasswordChangeListener(this, old, newpass, confirm, dlg));
		((Button) window.findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(this, dlg));
	}

	// 返回键回到桌面，而不是回到加锁的应用
	@Override
	public void onBackPressed() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
		finish();
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}
}
