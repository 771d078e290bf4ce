/*
 * Reacts to package install broadcasts by posting a notification that summarizes the new app's
 * permissions. Unless the install-prompt preference is off, it reads the requested permissions and
 * counts the dangerous ones with PermissionCounter. It then builds a text naming the app, both
 * counts and a prompt to check them. Tapping the notification opens AppDetailActivity with the
 * package name as an extra. Removal broadcasts lead to no action.
 */
package com.RenneRen.receive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.RenneRen.AppDetailActivity;
import com.RenneRen.R;
import com.RenneRen.config.PreferenceKeys;
import com.RenneRen.util.PermissionCounter;

public class InstallUninstallReceiver extends BroadcastReceiver {

	/**
	 * The id doubles as the PendingIntent request code, so each package gets its own pending
	 * intent, and FLAG_UPDATE_CURRENT refreshes its extra when one already exists.
	 */
	private void showNotification(Context context,int id , String title , String packageName){
		String appName = context.getString(R.string.app_name);
		Intent intent = new Intent(context,AppDetailActivity.class);
		intent.putExtra("com.RenneRen.EXTRA_PACKAGE_NAME", packageName);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
		// Auto-cancel removes the notification once it is tapped.
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND |Notification.DEFAULT_LIGHTS;
		notification.setLatestEventInfo(context, appName, title, pendingIntent);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
	
	@Override
	public void onReceive(final Context context, Intent intent) {

		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
			// The data string reads package:<name>, and "package:" is 8 characters, so
			// package:com.example.app becomes com.example.app.
			String packageName = intent.getDataString().substring(8);//增加应用
			SharedPreferences preferences = context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
			// Defaults to true, so the notification shows unless the user turned it off.
			boolean prompt = preferences.getBoolean(PreferenceKeys.KEY_INSTALL_PROMPT, true);
			if(!prompt) return;
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,PackageManager.GET_PERMISSIONS);
				String[] permissions = packageInfo.requestedPermissions;
				// An app that requests no permissions yields null and gets no notification.
				if(permissions==null){
					return;
				}
				
				
				
				int dangerousCount = PermissionCounter.countDangerousPermissions(packageInfo, pm);
				
				StringBuilder contentBuilder = new StringBuilder();
				// The label is wrapped in quotes, and each formatted string resource receives its
				// count, for example 12 requested and 3 dangerous.
				String content = contentBuilder.append("\"")
				.append(packageInfo.applicationInfo.loadLabel(pm).toString())
				.append("\"")
				.append(context.getResources().getString(R.string.permission_count,packageInfo.requestedPermissions.length))
				.append(",")
				.append(context.getResources().getString(R.string.dangdrous_count,dangerousCount))
				.append(",")
				.append(context.getResources().getString(R.string.permission_check))
				.toString();
				
				// Keying by the package name's hash makes a reinstall of the same package replace
				// its earlier notification.
				showNotification(context, packageName.hashCode(), content, packageName);
				
				
				
				
			} catch (PackageManager.NameNotFoundException e) {
				// If the package can't be found, only a stack trace is logged and nothing is
				// posted.
				e.printStackTrace();
			}	
		}
		
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
			intent.getDataString().substring(8);//移除应用
		}
	}
	
	
}
