/*
 * Handler that leaves the splash screen once it receives a message: it opens either the tutorial
 * or the home screen, then finishes the splash.
 */
package com.RenneRen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// 数据库准备好后，首次进入教程页，否则进入主界面
class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // tutorialShown is a static flag, so its value lasts only as long as the process.
        Class<?> next = TutorialsActivity.tutorialShown ? HomeActivity.class : TutorialsActivity.class;
        activity.startActivity(new Intent(activity, next));
        activity.finish();
    }
}
