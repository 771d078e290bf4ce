package com.RenneRen;

class LockerLoadThread extends Thread {
    final LockerActivity activity;
    
    LockerLoadThread(LockerActivity context) {
        this.activity = context;
    }
    
    @Override
    public void run() {
        activity.apps = activity.appLoader.load();
        activity.handler.sendEmptyMessage(0);
    }
}
