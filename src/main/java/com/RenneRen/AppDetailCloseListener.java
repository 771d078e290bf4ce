/*
 * Click handler that closes the app detail screen by finishing the activity it was built with.
 */
package com.RenneRen;

import android.view.View;
import android.view.View.OnClickListener;

class AppDetailCloseListener implements OnClickListener {
    final AppDetailActivity activity;

    AppDetailCloseListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
