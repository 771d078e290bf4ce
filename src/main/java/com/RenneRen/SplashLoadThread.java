/*
 * Background thread whose message 0 goes out only after prepareDatabases returns, so the handler
 * never switches screens before that call has finished.
 */
package com.RenneRen;

// 在后台复制数据库，完成后通知界面
class SplashLoadThread extends Thread {
    final SplashActivity activity;

    SplashLoadThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.prepareDatabases();
        activity.handler.sendEmptyMessage(0);
    }
}
