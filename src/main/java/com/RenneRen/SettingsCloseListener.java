/*
 * Click handler that closes the settings screen by finishing the activity it was built with.
 */
package com.RenneRen;

import android.view.View;
import android.view.View.OnClickListener;

class SettingsCloseListener implements OnClickListener {
    final SettingsActivity activity;

    SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
