/*
 * Builds two dialogs on a given activity. The first is a support prompt made with an AlertDialog
 * builder, with rate, download and later buttons. The second is a link dialog whose body is an
 * inflated custom layout with ok, cancel and an optional leave button. Each button gets its own
 * listener object that receives this helper. The view listeners also receive the dialog so they
 * can cancel it, and the leave listener reaches the stored activity to finish it.
 */
package com.RenneRen.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.RenneRen.R;

public class AboutDialog {
	
	/**
	 * Drawable resource id used as the support dialog's icon.
	 */
	int icon;
	
	/**
	 * Package-private so the listener classes in this package can reach the activity, for example
	 * to finish it.
	 */
	Activity activity;
	
	public AboutDialog(int icon,Activity mainActivity) {
		this.activity=mainActivity;
		this.icon=icon;
	}
	
	/**
	 * Opens this app's page in the market.
	 */
	void openMarket(){
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}
	
	public void showSupportDialog(){
		AlertDialog dialog = new AlertDialog.Builder(activity)                       
		    .setIcon(icon)
		    .setTitle(R.string.suppot)
		    .setMessage(R.string.howtosuppot)                   
		    .setPositiveButton(R.string.rate, new RateClickListener(this))      
		    .setNeutralButton(R.string.download, new DownloadClickListener(this))
		    .setNegativeButton(R.string.later, new LaterClickListener(this))
		   		    .create();
		dialog.show();
	}
	
	/**
	 * @param showLeave 是否显示离开按钮
	 */
	public void showLinkDialog(
			int title,
			int content,
			boolean showLeave
			){
		// Inflated with a null parent because the view becomes the whole window content below.
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_link, null);
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		try{
			// The dialog is shown first so that the setContentView call below replaces the alert
			// layout that showing installs. Any exception from showing is swallowed and setup
			// continues.
			dialog.show();
		}catch(Exception e){
			
		}
		
		
		TextView titleView = (TextView)dialogView.findViewById(R.id.title);
		titleView.setText(title);
		
		TextView contentView = (TextView)dialogView.findViewById(R.id.content);
		contentView.setText(content);
		
		Window window = dialog.getWindow();
		// Clearing this flag lets the window use the soft keyboard for text fields in the custom
		// layout.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		window.setContentView(dialogView);
		
		Button okButton = (Button)window.findViewById(R.id.ok);
		Button cancelButton = (Button)window.findViewById(R.id.cancel);
		Button leaveButton = (Button)window.findViewById(R.id.leave);
		
		// GONE rather than INVISIBLE, so a hidden leave button takes no space.
		if(showLeave){
			leaveButton.setVisibility(View.VISIBLE);
		}else{
			leaveButton.setVisibility(View.GONE);
		}
		
		okButton.setOnClickListener(new OkClickListener(this,dialog));
		cancelButton.setOnClickListener(new CancelClickListener(this,dialog));
		leaveButton.setOnClickListener(new LeaveClickListener(this, dialog));
		
		
	}
}
