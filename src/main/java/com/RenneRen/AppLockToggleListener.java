/*
 * Toggles whether an app is locked when its row in the locker list is tapped. The current state
 * comes from the activity's lockedApps set. Each change is written both to the applock content
 * provider (through its ADD or DELETE address) and to that set, so the next tap on the same row
 * takes the other branch. The row's status icon is swapped and the row plays a short slide.
 */
package com.RenneRen;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.RenneRen.model.AppInfo;

class AppLockToggleListener implements OnItemClickListener {
    final LockerActivity activity;
    
    AppLockToggleListener(LockerActivity context) {
        this.activity = context;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item is read from the activity's lockList rather than from parent, so this listener
        // assumes it is attached to that list.
        AppInfo lockApp = (AppInfo) activity.lockList.getItemAtPosition(position);
        String packageName = lockApp.getPackageName();
        
        ImageView lockImage = (ImageView) view.findViewById(R.id.iv_applock_status);
        // Slides the row right by a fifth of its own width over 200 ms; with no fill-after set, it
        // returns to place when the animation ends.
        TranslateAnimation action = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.2f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
                );
        
        action.setDuration(200);
        
        if (activity.lockedApps.contains(packageName)) {
            Uri removeUri = Uri.parse("content://com.RenneRen.applock/DELETE");
            activity.getContentResolver().delete(removeUri, null, new String[] { packageName });
            lockImage.setImageResource(R.drawable.unlock);
            activity.lockedApps.remove(packageName);
        } else {
            Uri addUri = Uri.parse("content://com.RenneRen.applock/ADD");
            ContentValues addValues = new ContentValues();
            addValues.put("packname", packageName);
            activity.getContentResolver().insert(addUri, addValues);
            lockImage.setImageResource(R.drawable.lock);
            activity.lockedApps.add(packageName);
        }
        
        view.startAnimation(action);
    }
}
