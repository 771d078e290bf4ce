/*
 * Click handler that only cancels the dialog it was built with; the stored activity reference is
 * not used by the click.
 */
package com.RenneRen;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class DialogCancelListener implements OnClickListener {
    final LockerActivity activity;
    final AlertDialog dialog;
    
    DialogCancelListener(LockerActivity context, AlertDialog dialog) {
        this.activity = context;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
