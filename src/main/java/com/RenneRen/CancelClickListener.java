/*
 * Click handler for a button in the password screen's alert dialog; clicking it cancels that
 * dialog.
 */
package com.RenneRen;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    AlertDialog dialog;
    EnterPwdActivity activity;

    public CancelClickListener(EnterPwdActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
      dialog.cancel();
    }
}
