/*
 * Service connection for the password screen. Once connected, it stores the bound service's
 * binder, cast to WhitelistAdder, in the activity, and it ignores disconnection.
 */
package com.RenneRen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.RenneRen.service.WhitelistAdder;

class PwdServiceConnection implements ServiceConnection {
    EnterPwdActivity activity;

    PwdServiceConnection(EnterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceBinder = (WhitelistAdder) service;
    }
}
