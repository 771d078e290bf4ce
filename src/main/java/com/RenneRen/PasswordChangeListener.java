/*
 * Validates a change-password dialog and saves the new password in the app's private preferences.
 * Three checks all run: every field is filled, the old password matches the stored one, and the
 * new password equals the confirmation. Each failed check shows its own toast, so one tap can show
 * several messages. The password is saved and the dialog closed only when none of the checks
 * fails.
 */
package com.RenneRen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.RenneRen.config.PreferenceKeys;

class PasswordChangeListener implements OnClickListener{
    final LockerActivity activity;
    final EditText oldPwdInput;
    final EditText newPwdInput;
    final EditText confirmPwdInput;
    final AlertDialog dialog;
    
    PasswordChangeListener(LockerActivity context, EditText oldPwdInput, EditText newPwdInput, EditText confirmPwdInput, AlertDialog dialog) {
        this.activity = context;
        this.oldPwdInput = oldPwdInput;
        this.newPwdInput = newPwdInput;
        this.confirmPwdInput = confirmPwdInput;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        SharedPreferences prefs = activity.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to a built-in default when no password has been stored yet, so the first
        // change must give that default as the old password.
        String password = prefs.getString(PreferenceKeys.KEY_PASSWORD, "123456");
        String oldPassword = oldPwdInput.getText().toString();
        String newPassword = newPwdInput.getText().toString();
        String confirmPassword = confirmPwdInput.getText().toString();
        
        // Example: a wrong old password plus a mismatched confirmation sets wrongOld and notMatch.
        // That shows two toasts, saves nothing and leaves the dialog open for another try.
        boolean wrongOld = false, notMatch = false, blankPwd = false;
        
        if (oldPassword == null || oldPassword.length() <= 0 
                || newPassword == null || newPassword.length() <= 0
                || confirmPassword == null || confirmPassword.length() <= 0) {
            Toast.makeText(activity, LockerActivity.loadString(activity, R.string.null_pwd), Toast.LENGTH_LONG).show();
            blankPwd = true;
        }
        
        if (!password.equals(oldPassword)) {
            Toast.makeText(activity, LockerActivity.loadString(activity, R.string.wrong_old), Toast.LENGTH_LONG).show();
            wrongOld = true;
        }
        
        if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(activity, LockerActivity.loadString(activity, R.string.notmatch), Toast.LENGTH_LONG).show();
            notMatch = true;
        }
        
        if (!blankPwd && !notMatch && !wrongOld) {
            // commit writes synchronously before the success toast. Once notMatch is false,
            // storing confirmPassword is the same as storing newPassword.
            prefs.edit().putString(PreferenceKeys.KEY_PASSWORD, confirmPassword).commit();
            Toast.makeText(activity, LockerActivity.loadString(activity, R.string.newok) + confirmPassword + "!", Toast.LENGTH_LONG).show();
            dialog.cancel();
        }
    }
}
