/*
 * Click handler that closes the process manager screen by finishing the activity it was built
 * with.
 */
package com.RenneRen;

import android.view.View;
import android.view.View.OnClickListener;

class ProcessManagerCloseListener implements OnClickListener {
    final ProcessManagerActivity activity;

    ProcessManagerCloseListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
