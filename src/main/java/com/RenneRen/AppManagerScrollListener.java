/*
 * Scroll listener that closes the app manager's popup menu when the list scrolls or its scroll
 * state changes, so the menu does not stay beside a row that has moved.
 */
package com.RenneRen;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class AppManagerScrollListener implements OnScrollListener {
	final AppManagerActivity activity;

	AppManagerScrollListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.dismissMenu();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.dismissMenu();
	}
}
