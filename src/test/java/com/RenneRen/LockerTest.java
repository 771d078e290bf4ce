/*
 * Tests the app locker from marking a package to unlocking it with a password. LockerActivity
 * marks a package locked, WatchDogService1 watches the top task and opens EnterPwdActivity for a
 * locked package, and a dialog changes the stored password. startWatchDog creates the service
 * while no task is listed, then puts a fake task on top and polls for the activity it starts.
 * openLockScreen binds that service to EnterPwdActivity and submits a password. The watchDog field
 * carries the service between helpers and is destroyed after each test.
 */
package com.RenneRen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.RenneRen.config.PreferenceKeys;
import com.RenneRen.db.dao.LockManager;
import com.RenneRen.model.AppInfo;
import com.RenneRen.service.WatchDogService1;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockerTest {
    /**
     * Package the first test installs and then locks and unlocks through the list.
     */
    private static final String PKG = "com.example.notes";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow supplies the fake running tasks and services that the tests set.
     */
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    /**
     * Set by startWatchDog; stays null in a test that never starts the service.
     */
    private ServiceController<WatchDogService1> watchDog;

    @After
    public void stopWatchDog() {
        if (watchDog != null) watchDog.destroy(); // ends the WatchDogThread
    }

    @Test
    public void lockedAppAsksForPasswordUntilEntered() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(info);
        LockerActivity locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
        ListView list = locker.findViewById(R.id.lv_applock);
        // The list fills from a background load, so this idles in 10 ms steps, up to about 10 s,
        // until the first row is laid out.
        for (int i = 0; i < 1000 && list.getChildCount() == 0; i++) idle(10);
        int row = 0;
        while (!PKG.equals(((AppInfo) list.getItemAtPosition(row)).getPackageName())) row++;
        // The adapter position found above becomes a child index by subtracting the first visible
        // position, since only visible rows exist as child views.
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        ImageView badge = rowView.findViewById(R.id.iv_applock_status);
        for (TextView light : new TextView[] { rowView.findViewById(R.id.tv_applock_appname),
                locker.findViewById(R.id.lock_statues) }) {
            assertEquals("dark text on the dark window", Color.WHITE, light.getCurrentTextColor());
        }

        // A tap toggles the lock: the package is stored through LockManager and the row badge
        // switches to the lock drawable.
        list.performItemClick(rowView, row, row);
        assertEquals(Collections.singletonList(PKG), new LockManager(app).findAll());
        assertEquals(R.drawable.lock, shadowOf(badge.getDrawable()).getCreatedFromResId());

        // The enable button must start the watchdog; reading that intent here removes it, so it
        // cannot be mistaken for the lock screen later.
        locker.findViewById(R.id.locker_able).performClick();
        assertEquals(WatchDogService1.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With the locked package on top, the watchdog must open EnterPwdActivity carrying the
        // package name in the packname extra.
        Intent lock = startWatchDog(PKG);
        assertEquals(EnterPwdActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(PKG, lock.getStringExtra("packname"));

        // 123456 is the password both tests treat as the initial one; it is accepted and the
        // screen finishes.
        EnterPwdActivity screen = openLockScreen(lock, "123456");
        assertTrue(screen.isFinishing());
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.tv_enterpwd_name)).getCurrentTextColor());
        // After a correct password the package must stay open: intents started within 500 ms are
        // drained, then 600 ms more must pass with no new lock screen.
        idle(500);
        while (shadowOf(app).getNextStartedActivity() != null) { }
        idle(600);
        assertNull("whitelisted app locked again", shadowOf(app).getNextStartedActivity());

        // A second tap unlocks: LockManager holds nothing and the badge returns to unlock.
        list.performItemClick(rowView, row, row);
        assertEquals(Collections.emptyList(), new LockManager(app).findAll());
        assertEquals(R.drawable.unlock, shadowOf(badge.getDrawable()).getCreatedFromResId());

        // Reporting the watchdog as running makes the same button stop it instead of starting it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, WatchDogService1.class);
        shadowOf(am).setServices(Collections.singletonList(running));
        locker.findViewById(R.id.locker_able).performClick();
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void passwordRulesThenLockScreenTakesNewPassword() throws Exception {
        // Only setup runs; the dialog is found among those shown by the old-password field it
        // holds.
        Robolectric.buildActivity(LockerActivity.class).setup();
        AlertDialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.old) != null) dialog = (AlertDialog) d;
        }
        assertNotNull("first visit shows no password dialog", dialog);
        // Each bad triple maps to the toast at the same index (empty new password, wrong old
        // password, new and confirm differing), and the dialog stays open after each.
        String[][] bad = { { "123456", "", "" }, { "654321", "2468", "2468" }, { "123456", "2468", "8642" } };
        int[] toast = { R.string.null_pwd, R.string.wrong_old, R.string.notmatch };
        for (int i = 0; i < bad.length; i++) {
            submit(dialog, bad[i]);
            assertEquals(app.getString(toast[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // A valid change closes the dialog and stores 2468 under the password key in the shared
        // preferences.
        submit(dialog, new String[] { "123456", "2468", "2468" });
        assertFalse(dialog.isShowing());
        assertEquals("2468", app.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PreferenceKeys.KEY_PASSWORD, null));

        // A launcher on top is not locked, so nothing opens; the call still leaves a running
        // service for openLockScreen to bind.
        assertNull(startWatchDog("com.android.launcher"));
        // The old password is now refused with a toast and the screen stays; the new one is then
        // accepted.
        EnterPwdActivity screen = openLockScreen(
                new Intent(app, EnterPwdActivity.class).putExtra("packname", app.getPackageName()), "123456");
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.wrong_pwd), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_enterpwd_pwd)).setText("2468");
        screen.findViewById(R.id.bt_enterpwd_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Creates the service while no task is listed, puts top on top, returns what it opens within 1 s. */
    private Intent startWatchDog(String top) throws Exception {
        // An empty task list first, so the service's first check sees nothing; the given package
        // appears on top only after the 50 ms idle.
        shadowOf(am).setTasks(Collections.emptyList());
        watchDog = Robolectric.buildService(WatchDogService1.class).create();
        idle(50);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(top, top + ".Main");
        shadowOf(am).setTasks(Collections.singletonList(task));
        Intent next = null;
        // Up to 100 steps of 10 ms, returning the first activity started or null if none is.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(10);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private EnterPwdActivity openLockScreen(Intent lock, String pwd) throws Exception {
        Intent bind = new Intent(app, WatchDogService1.class);
        // Registers the running service's onBind result as the binder for this component, so
        // EnterPwdActivity binds to the same watchdog; startWatchDog must have run first.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), watchDog.get().onBind(bind));
        EnterPwdActivity screen = Robolectric.buildActivity(EnterPwdActivity.class, lock).setup().get();
        // Runs main-thread work posted so far, such as the bind callback, before the password is
        // typed.
        idle(0);
        ((EditText) screen.findViewById(R.id.et_enterpwd_pwd)).setText(pwd);
        screen.findViewById(R.id.bt_enterpwd_ok).performClick();
        return screen;
    }

    /**
     * Fills the old, new and confirm fields from pwds in that order, then taps OK.
     */
    private static void submit(AlertDialog dialog, String[] pwds) {
        int[] ids = { R.id.old, R.id.newpass, R.id.confirm };
        for (int i = 0; i < 3; i++) ((EditText) dialog.findViewById(ids[i])).setText(pwds[i]);
        dialog.findViewById(R.id.ok).performClick();
    }

    /**
     * Sleeps so background threads can post, then runs everything queued on the main looper.
     */
    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
