/*
 * Click handler that closes the locker screen by finishing the activity it was given.
 */
package com.RenneRen;

import android.view.View;
import android.view.View.OnClickListener;

class LockerCloseListener implements OnClickListener {
    final LockerActivity activity;

    LockerCloseListener(LockerActivity context) {
        this.activity = context;
    }
    
    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
