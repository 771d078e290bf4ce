/*
 * Checks the permission screens: the list of user apps with their counts, the detail screen's tabs
 * and rating, the notification posted when a package is added, and the settings switch that
 * silences it. @Before registers seven platform permissions with known protection levels, so the
 * shadow package manager can classify what the fake packages request. The app helper installs such
 * packages. detail and waitForList open a screen and poll until its background load sets the list
 * adapter, and tabCounts taps each tab in turn, collecting the row counts.
 */
package com.RenneRen;

import static android.content.pm.PermissionInfo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.RenneRen.receive.InstallUninstallReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission list, the detail tabs, the install notification and its switch. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * Extra key that the list row and the notification use to name the package for
     * AppDetailActivity.
     */
    private static final String EXTRA = "com.RenneRen.EXTRA_PACKAGE_NAME";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void permissions() {
        String[] names = {"READ_SMS", "RECEIVE_SMS", "INTERNET", "REBOOT", "INSTALL_PACKAGES", "CAMERA", "SET_TIME"};
        // Levels pair with names by index; the last two add flag bits to a base level, which the
        // final test expects the screens to handle.
        int[] levels = {PROTECTION_DANGEROUS, PROTECTION_DANGEROUS, PROTECTION_NORMAL, PROTECTION_SIGNATURE,
                PROTECTION_SIGNATURE_OR_SYSTEM, PROTECTION_DANGEROUS | PROTECTION_FLAG_INSTANT,
                PROTECTION_SIGNATURE | PROTECTION_FLAG_PRIVILEGED};
        for (int i = 0; i < names.length; i++) {
            PermissionInfo info = new PermissionInfo();
            info.name = "android.permission." + names[i];
            info.protectionLevel = levels[i];
            shadowOf(context.getPackageManager()).addPermissionInfo(info);
        }
    }

    @Test
    public void listShowsUserAppsMostPermissionsFirstWithCounts() throws Exception {
        // The system app and the updated system app are both expected to be left out, so only the
        // two user apps are listed.
        app("sys.app", ApplicationInfo.FLAG_SYSTEM, "INTERNET");
        app("upd.app", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, "INTERNET");
        app("few.app", 0, "INTERNET");
        // UNKNOWN has no registered PermissionInfo yet still counts, giving 4 permissions, of
        // which READ_SMS and RECEIVE_SMS are the 2 dangerous.
        app("many.app", 0, "READ_SMS", "INTERNET", "RECEIVE_SMS", "UNKNOWN");
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ListView list = waitForList(screen.findViewById(R.id.listbody));
        assertEquals(2, list.getAdapter().getCount());
        // Most permissions first: many.app (4) comes before few.app (1).
        assertEquals("many.app\n4 permissions\n2 dangerous", row(list, 0));
        assertEquals("few.app\n1 permissions\n0 dangerous", row(list, 1));

        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("many.app", detail.getStringExtra(EXTRA));
    }

    @Test
    public void detailFilesTabsRatesAndOpensSettings() throws Exception {
        // Two dangerous (READ_SMS, RECEIVE_SMS), one normal (INTERNET), one signature (REBOOT) and
        // one signature-or-system (INSTALL_PACKAGES).
        app("d.app", 0, "INTERNET", "READ_SMS", "REBOOT", "RECEIVE_SMS", "INSTALL_PACKAGES");
        AppDetailActivity screen = detail("d.app");
        // dangerous first, then normal, signature, signature-or-system, dangerous again
        assertEquals(Arrays.asList(2, 1, 1, 1, 2), tabCounts(screen));
        // The rating the detail screen must show for this set of five requests.
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.ratingbar)).getRating(), 0f);

        // The check button must open the system's app details settings, addressed by a package:
        // URI.
        screen.findViewById(R.id.check_button).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:d.app"), settings.getData());
    }

    @Test
    public void installPostsNotificationOpeningDetail() {
        app("new.app", 0, "READ_SMS", "INTERNET");
        install("new.app");
        Notification n = notifications().get(0);
        // The ticker joins the quoted package name with its 2 permissions and 1 dangerous one
        // (READ_SMS).
        assertEquals("\"new.app\"2 permissions,1 dangerous,tap to check", n.tickerText.toString());
        // Reads back the intent wrapped in the PendingIntent to check its target screen and extra.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AppDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("new.app", open.getStringExtra(EXTRA));
    }

    @Test
    public void switchOffSilencesInstallNotification() {
        // One click on the notification switch turns it off, so the same install must then post
        // nothing.
        Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.noti_check).performClick();
        app("new.app", 0, "READ_SMS");
        install("new.app");
        assertEquals(0, notifications().size());
    }

    @Test
    public void flaggedProtectionLevelsAreFiledByTheirBaseAndCounted() throws Exception {
        // CAMERA is dangerous plus a flag bit, SET_TIME signature|privileged; UNKNOWN is not known to the system
        app("f.app", 0, "CAMERA", "UNKNOWN", "READ_SMS", "SET_TIME");
        AppDetailActivity screen = detail("f.app");
        // Expected 2,0,0,1,2: CAMERA and READ_SMS fill the first list and the dangerous tab,
        // SET_TIME lands in the deep system tab, and UNKNOWN is in no tab, yet the header still
        // counts all 4.
        assertEquals(Arrays.asList(2, 0, 0, 1, 2), tabCounts(screen));
        assertEquals("4 permissions\n2 dangerous",
                ((TextView) screen.findViewById(R.id.permission_count)).getText().toString());
    }

    /**
     * Prefixes each name in place, so the caller's varargs array is rewritten, then installs the
     * package with those requested permissions.
     */
    private void app(String pkg, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = "android.permission." + permissions[i];
        }
        info.requestedPermissions = permissions;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private void install(String pkg) {
        // Sends the package-added broadcast straight to the receiver component, then idles so the
        // receiver runs before notifications are read.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .setComponent(new ComponentName(context, InstallUninstallReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static AppDetailActivity detail(String pkg) throws Exception {
        AppDetailActivity screen = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra(EXTRA, pkg)).setup().get();
        waitForList(screen.findViewById(R.id.listbody));
        return screen;
    }

    /** Rows at first, then after tapping each tab. */
    private static List<Integer> tabCounts(AppDetailActivity screen) {
        ListView list = screen.findViewById(R.id.listbody);
        // The first entry is the list shown on opening, then one count per tab in the order
        // normal, system, deep system, dangerous.
        List<Integer> counts = new ArrayList<>(Arrays.asList(list.getAdapter().getCount()));
        for (int tab : new int[] {R.id.tab_normal_permission, R.id.tab_system_permission,
                R.id.tab_deep_system_permission, R.id.tab_dangerous_permission}) {
            screen.findViewById(tab).performClick();
            counts.add(list.getAdapter().getCount());
        }
        return counts;
    }

    private static String row(ListView list, int position) {
        // Builds a fresh row from the adapter instead of reading the list's children, so it does
        // not depend on layout.
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.list_name)).getText() + "\n"
                + ((TextView) row.findViewById(R.id.permission_count)).getText();
    }

    /** The loading threads end with a broadcast that sets the list's adapter. */
    private static ListView waitForList(ListView list) throws Exception {
        // Waits up to about 5 s; the assert turns a timeout into a failure.
        StartTest.waitUntil(() -> list.getAdapter() != null);
        assertNotNull("the list was never filled", list.getAdapter());
        return list;
    }
}
