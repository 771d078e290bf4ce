/*
 * Robolectric check of the app manager screen. Fake packages go into the shadow PackageManager,
 * the activity starts and its loading view is awaited, then rows are tapped to open the menu. It
 * checks the user tab's contents and order, and that uninstall sends ACTION_DELETE for a user app
 * and closes the menu. It also checks the share text, that the system tab blocks uninstall with a
 * toast, and that Back closes an open menu without leaving.
 */
package com.RenneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.RenneRen.model.AppInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void tabsSplitAppsAndMenuUninstallsOnlyUserApps() throws Exception {
        // Flags 0 put an app on the user tab; FLAG_SYSTEM puts it on the system tab.
        install("com.example.notes", 0);
        install("com.example.game", 0);
        install("com.example.phone", ApplicationInfo.FLAG_SYSTEM);
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        StartTest.waitUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
        ListView list = activity.appListView;
        // user tab: both user apps, not this app, not the system app
        assertEquals("[com.example.notes, com.example.game]", packages(list));

        // The tap opens the menu for the first row, so uninstall acts on com.example.notes.
        tap(list, 0);
        activity.uninstallLayout.performClick();
        Intent delete = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.notes", delete.getDataString());
        // Uninstall closes the menu and clears the field.
        assertNull(activity.menuPopup);
        tap(list, 1);
        activity.shareLayout.performClick();
        assertEquals(activity.getString(R.string.system_share_title) + "com.example.game",
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));

        // The same ListView is reused, now holding only system apps.
        activity.findViewById(R.id.bt_system).performClick();
        assertEquals("[com.example.phone]", packages(list));
        tap(list, 0);
        activity.uninstallLayout.performClick();
        // No activity starts for a system app; a toast explains why, and the menu stays open.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.app_system_notuninstall), ShadowToast.getTextOfLatestToast());

        // back closes the open menu and stays on the screen
        assertTrue(activity.menuPopup.isShowing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(activity.menuPopup);
        assertFalse(activity.isFinishing());
    }

    static void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Builds the same bracketed, comma-separated form as List.toString from the row items.
     */
    private static String packages(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            names.append(names.length() == 0 ? "" : ", ")
                    .append(((AppInfo) list.getItemAtPosition(i)).getPackageName());
        }
        return "[" + names + "]";
    }

    /** Lets the pending layout run (its scroll event would close a new menu), then taps a row. */
    private static void tap(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position);
        // Row centre in list coordinates, taken from the row's top and size.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after the down at the same point makes a click, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the clock one second so that delayed work from the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
