/*
 * Click handler that closes the permission screen by finishing the activity it was built with.
 */
package com.RenneRen;

import android.view.View;
import android.view.View.OnClickListener;

class PermissionCloseListener implements OnClickListener {
    final PermissionActivity activity;

    PermissionCloseListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
