/*
 * Click handler for the change-password dialog's OK button. It reads the stored password and runs
 * three independent checks on the three fields, showing a toast for each one that fails. It saves
 * the new password and closes the dialog only when none fail. The checks do not stop at the first
 * failure, so one tap can show up to three toasts.
 */
package com.RenneRen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.RenneRen.config.PreferenceKeys;

// 当“确定”时更改密码
class LockScreenPasswordChangeListener implements View.OnClickListener {
  private EditText oldPwd, newPwd, newPwdConfirm;
  private AlertDialog dialog;
  EnterPwdActivity activity;

  public LockScreenPasswordChangeListener(EnterPwdActivity activity, EditText oldPwd, EditText newPwd,
          EditText newPwdConfirm, AlertDialog dialog) {
    super();
    this.activity = activity;
    this.oldPwd = oldPwd;
    this.newPwd = newPwd;
    this.newPwdConfirm = newPwdConfirm;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    SharedPreferences sp = activity.getSharedPreferences(
            PreferenceKeys.SP_NAME, Context.MODE_PRIVATE);
    // With no password stored, the old field must match the built-in default.
    String localPwd = sp.getString(PreferenceKeys.PWD_KEY, "123456");
    String old = oldPwd.getText().toString();
    String newpwd = newPwd.getText().toString();
    String newpwdconfirm = newPwdConfirm.getText().toString();
    boolean isBlank = false;
    boolean isOldWrong = false;
    boolean isMismatch = false;
    // 确保所有密码输入都不能为空
    if (old == null || old.length() <= 0 || newpwd == null
            || newpwd.length() <= 0 || newpwdconfirm == null
            || newpwdconfirm.length() <= 0) {
        Toast.makeText(activity, activity.getResString(R.string.null_pwd), Toast.LENGTH_LONG).show();
        isBlank = true;
    }
    // 确保旧密码正确
    if (!localPwd.equals(old)) {
        Toast.makeText(activity, activity.getResString(R.string.wrong_old), Toast.LENGTH_LONG).show();
        isOldWrong = true;
    }
    // 确定新密码和确认密码相同
    if (!newpwd.equals(newpwdconfirm)) {
        Toast.makeText(activity, activity.getResString(R.string.notmatch), Toast.LENGTH_LONG).show();
        isMismatch = true;
    }
    // 如果所有检查都正确，保存新密码
    if (!(isBlank || isMismatch || isOldWrong)) {
      // commit writes synchronously, so the lock screen's next password check reads the new value.
      sp.edit().putString(PreferenceKeys.PWD_KEY, newpwdconfirm).commit();
        // The toast shows the new password after the success text.
        Toast.makeText(activity,
                activity.getResString(R.string.newok)
                        + newpwdconfirm + "!", Toast.LENGTH_LONG)
                .show();
        // On any failed check the dialog stays open with the fields as typed.
        dialog.cancel();
    }
  }
}
