/*
 * Item click handler for the app list that opens a small action menu beside the tapped row. It
 * records the tapped app's package on the activity, closes the earlier menu, inflates the popup,
 * and stores its four rows in activity fields with the activity as their click handler.
 */
package com.RenneRen;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.RenneRen.model.AppInfo;

class AppPopupItemClickListener implements OnItemClickListener {
	final AppManagerActivity activity;

	AppPopupItemClickListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppInfo app = (AppInfo) parent.getItemAtPosition(position);
		// Stored before the popup opens, so the package is in place before any popup row can be
		// tapped.
		activity.selectedPackage = app.getPackageName();
		// Called while menuPopup still refers to the earlier popup, before that field is replaced.
		activity.dismissMenu();

		View popupView = View.inflate(activity, R.layout.layout_popup_app, null);
		activity.tipsLayout = (LinearLayout) popupView
				.findViewById(R.id.ll_popup_tips);
		activity.uninstallLayout = (LinearLayout) popupView
				.findViewById(R.id.ll_popup_uninstall);
		activity.startLayout = (LinearLayout) popupView
				.findViewById(R.id.ll_popup_start);
		activity.shareLayout = (LinearLayout) popupView
				.findViewById(R.id.ll_popup_share);
		// 只有用户应用可以卸载
		activity.uninstallLayout.setTag(Boolean.valueOf(app.isUserApp()));
		activity.tipsLayout.setOnClickListener(activity);
		activity.uninstallLayout.setOnClickListener(activity);
		activity.startLayout.setOnClickListener(activity);
		activity.shareLayout.setOnClickListener(activity);

		// 不获取焦点，返回键仍交给 Activity 处理
		activity.menuPopup = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		// These are window coordinates of the tapped row; a row at (0, 240) puts the popup's
		// top-left at (60, 240), level with the row and 60 pixels in.
		view.getLocationInWindow(location);
		activity.menuPopup.showAtLocation(parent, Gravity.LEFT | Gravity.TOP,
				location[0] + 60, location[1]);
	}
}
