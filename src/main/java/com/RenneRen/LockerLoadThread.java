/*
 * Loads the app list off the UI thread, stores it on the activity, then sends message 0 to its UI
 * handler.
 */
package com.RenneRen;

class LockerLoadThread extends Thread {
    final LockerActivity activity;
    
    LockerLoadThread(LockerActivity context) {
        this.activity = context;
    }
    
    @Override
    public void run() {
        activity.appList = activity.appLister.load();
        activity.uiHandler.sendEmptyMessage(0);
    }
}
