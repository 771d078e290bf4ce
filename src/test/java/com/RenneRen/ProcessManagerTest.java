/*
 * Tests the process manager screen with a shadow ActivityManager whose memory per process is its
 * pid in MB, so the freed amount in the kill toast is known in advance. The single test sets three
 * running processes, two user and one system. It then checks the user list, clearing a checked
 * process and select all. Last comes the system tab, where the first row is a tips header and not
 * a process.
 */
package com.RenneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;

import com.RenneRen.model.ProcessInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessManagerTest.MemoryShadow.class)
public class ProcessManagerTest {

    /** A process uses (pid) MB. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.otherPss = pids[0] * 1024;
            return new Debug.MemoryInfo[] {info};
        }
    }

    @Test
    public void clearKillsCheckedProcessAndSystemTabSkipsHeader() {
        Context app = RuntimeEnvironment.getApplication();
        AppManagerTest.install("com.example.mail", 0);
        AppManagerTest.install("com.example.music", 0);
        AppManagerTest.install("com.example.phone", ApplicationInfo.FLAG_SYSTEM);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.mail", 3),
                process("com.example.music", 5), process("com.example.phone", 7)));
        ProcessManagerActivity activity = Robolectric.buildActivity(ProcessManagerActivity.class).setup().get();
        // Only the two non-system processes are expected in the user list.
        ListView users = activity.userTaskList;
        assertEquals(2, users.getCount());

        // Checks mail and clears: mail is killed as a background package and leaves the list, and
        // the toast reports 1 process and 3 MB (3L << 20 bytes, formatted).
        users.performItemClick(null, 0, 0);
        press(activity, R.string.one_key_clear);
        assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
        assertEquals(1, users.getCount());
        assertEquals("com.example.music", ((ProcessInfo) users.getItemAtPosition(0)).getPackageName());
        assertEquals(app.getString(R.string.process_killed_tip, 1, Formatter.formatFileSize(app, 3L << 20)),
                ShadowToast.getTextOfLatestToast());
        // select all marks only the shown tab
        press(activity, R.string.select_all);
        assertTrue(((ProcessInfo) users.getItemAtPosition(0)).isChecked());

        // system tab: position 0 is the tips header, the process follows it
        activity.findViewById(R.id.bt_system).performClick();
        ListView system = activity.systemTaskList;
        ProcessInfo phone = (ProcessInfo) system.getItemAtPosition(1);
        assertFalse(phone.isChecked());
        // Tapping position 0, the header, must leave the phone process unchecked; position 1
        // checks it.
        system.performItemClick(null, 0, 0);
        assertFalse(phone.isChecked());
        system.performItemClick(null, 1, 0);
        assertTrue(phone.isChecked());
        press(activity, R.string.one_key_clear);
        assertEquals("com.example.phone", shadowOf(am).getBackgroundPackage());
        // After the kill only the header row is left.
        assertEquals(1, system.getCount());
    }

    private static RunningAppProcessInfo process(String name, int pid) {
        // The name serves as both process name and its only package; the pid also fixes its memory
        // through MemoryShadow.
        return new RunningAppProcessInfo(name, pid, new String[] {name});
    }

    /** Clicks the layout's button labelled with the text. */
    private static void press(Activity activity, int text) {
        // Searches the whole decor view for the label and requires exactly one match, then idles
        // so posted work finishes.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
