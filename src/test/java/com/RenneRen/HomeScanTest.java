/*
 * Drives the home screen's virus scan under Robolectric. Each test installs fake packages into the
 * shadow package manager, taps the scan button and polls the main looper until the result panel
 * becomes visible. It then reads the counters, the result text and the danger list. The @Before
 * step copies the two bundled databases to DIR, so the scan and AntiVirusDao find them at the path
 * the tests pass. The helpers install, scan, waitForResult and text are shared; scan must finish
 * before any result view is read.
 */
package com.RenneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.RenneRen.db.dao.AntiVirusDao;
import com.RenneRen.model.ScanResult;
import com.RenneRen.util.DatabaseCopier;
import com.RenneRen.view.SlidingDrawer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {
    /**
     * App files directory used both as the copy target and as the path given to isCleanApp, so the
     * two must stay equal.
     */
    private static final String DIR = "/data/data/com.RenneRen/files/";
    // self-signed certificate, serial 4c1b3a9d as listed for com.tencent.mm in clearapp.db
    private static final String CERT = "MIIBXjCCAQWgAwIBAgIETBs6nTAKBggqhkjOPQQDAjAMMQowCAYDVQQDDAF0MCAXDTI2MTIxNjE1NTAxMloYDzIx"
            + "MjYxMTIyMTU1MDEyWjAMMQowCAYDVQQDDAF0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEtqBI4Sm3C4Ai208vsQD2687yVrCajpRDDACzN6vD"
            + "EUzsm84yzWHEuYjW9WamHGpjGLZ5bq0N4hmceOrS7nFjRKNTMFEwHQYDVR0OBBYEFNBQl3kAIms65E4WLcERiu1t2eLrMB8GA1UdIwQYMBaAFNBQ"
            + "l3kAIms65E4WLcERiu1t2eLrMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDRwAwRAIgeoR8RLcq+/DLIdPDYdjfyJAIeMvv+b87KLLrDCn2"
            + "BccCIByhDvaMdpZfKKeQclmA7LRPdwf7NO2qnZxb2M+SorNA";

    /**
     * The same Application the activities run in, so packages installed through its package
     * manager are what HomeActivity sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void copyDatabases() {
        // Runs before every test, so each scan and each dao call finds both databases at DIR.
        DatabaseCopier.copyDatabase(app, "clearapp.db", DIR + "clearapp.db", null);
        DatabaseCopier.copyDatabase(app, "virusapp.db", DIR + "virusapp.db", null);
    }

    @Test
    public void scanListsOnlyTheVirus() throws Exception {
        install("com.freewallpaper.spy", ApplicationInfo.FLAG_SYSTEM, false); // listed, but a system app
        // Signed with CERT and named as listed, so the scan is expected to leave it out of the
        // danger list.
        install("com.tencent.mm", 0, true);
        // Unsigned and not a system app: the only package the test expects among the dangerous
        // ones.
        install("com.fakeplayer.smspay", 0, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        scan(home);
        // The scanned count must equal the size of HomeActivity's static installedApps list as
        // filled by this scan.
        assertEquals("Scanned apps: " + HomeActivity.installedApps.size(), text(home, R.id.tv_scanned_count));
        assertEquals("Dangerous apps: 1", text(home, R.id.tv_danger_count));
        assertEquals("1 dangerous apps found", text(home, R.id.tv_result));
        ListAdapter list = ((ListView) home.findViewById(R.id.lv_danger)).getAdapter();
        assertEquals(1, list.getCount());
        ScanResult result = (ScanResult) list.getItem(0);
        assertEquals("com.fakeplayer.smspay", result.packageInfo.packageName);
        // Level 3 and inMarket false are what the scan must report for this package; install sets
        // neither.
        assertEquals(3, result.level);
        assertFalse(result.inMarket);
    }

    @Test
    public void cleanNeedsListedNameAndSerial() {
        AntiVirusDao dao = new AntiVirusDao(app);
        // Clean needs both parts: the listed name with the matching certificate passes, another
        // name with the same certificate fails, and a package with no signature fails.
        assertTrue(dao.isCleanApp(DIR + "clearapp.db", install("com.tencent.mm", 0, true)));
        assertFalse(dao.isCleanApp(DIR + "clearapp.db", install("com.sina.weibo", 0, true)));
        assertFalse(dao.isCleanApp(DIR + "clearapp.db", install("com.taobao.taobao", 0, false)));
    }

    @Test
    public void uninstallAllThenRescanOnReturn() throws Exception {
        install("com.fakeplayer.smspay", 0, false);
        install("org.game.crack.trojan", 0, false);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        scan(home);
        // One tap should start one ACTION_DELETE activity per dangerous package; they may be
        // started later, hence the polling below.
        home.findViewById(R.id.bt_uninstall_all).performClick();
        List<String> uninstalls = new ArrayList<String>();
        // Polls up to 500 times at 10 ms (about 5 s) and stops once two intents are seen;
        // getNextStartedActivity removes each intent, so none is counted twice.
        for (int i = 0; i < 500 && uninstalls.size() < 2; i++) {
            Thread.sleep(10);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null) {
                assertEquals(Intent.ACTION_DELETE, next.getAction());
                uninstalls.add(next.getDataString());
            }
        }
        assertTrue(uninstalls.contains("package:com.fakeplayer.smspay"));
        assertTrue(uninstalls.contains("package:org.game.crack.trojan"));

        // The shadow package manager does not act on delete intents, so the test removes both
        // packages itself before returning to the screen.
        shadowOf(app.getPackageManager()).removePackage("com.fakeplayer.smspay");
        shadowOf(app.getPackageManager()).removePackage("org.game.crack.trojan");
        // Pause then resume stands in for coming back from the uninstall dialogs; with no
        // dangerous package left, the result must read as safe.
        controller.pause().resume();
        waitForResult(home);
        assertEquals(home.getString(R.string.scan_result_safe), text(home, R.id.tv_result));
    }

    @Test
    public void secondTapStopsWithoutResult() throws Exception {
        install("com.fakeplayer.smspay", 0, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The second tap must stop the scan and set the button back to its start label.
        home.findViewById(R.id.bt_scan).performClick();
        home.findViewById(R.id.bt_scan).performClick();
        assertEquals(home.getString(R.string.scan_start), text(home, R.id.bt_scan));
        // About 300 ms of idling lets any leftover scan work reach the main thread; the result
        // panel must still be gone.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, home.findViewById(R.id.ll_result).getVisibility());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] ids = { R.id.drawer_appmanager, R.id.drawer_permission, R.id.drawer_process,
                R.id.drawer_cleancache, R.id.drawer_locker, R.id.drawer_settings };
        Class<?>[] screens = { AppManagerActivity.class, PermissionActivity.class, ProcessManagerActivity.class,
                CleanCacheActivity.class, LockerActivity.class, SettingsActivity.class };
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // a drawer declared horizontal puts its handle beside the content, not above it
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "horizontal")
                .addAttribute(android.R.attr.handle, "@id/drawer_handle")
                .addAttribute(android.R.attr.content, "@id/drawer_content").build();
        // Built from attributes alone, with no inflater, so onFinishInflate is called by
        // reflection (it is protected) to look up the handle and content by id.
        SlidingDrawer drawer = new SlidingDrawer(home, attrs);
        View handle = new View(home), content = new View(home);
        handle.setId(R.id.drawer_handle);
        content.setId(R.id.drawer_content);
        drawer.addView(handle, 40, 40);
        drawer.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ReflectionHelpers.callInstanceMethod(drawer, "onFinishInflate");
        // With an exact 480 by 800 spec, a 40 px handle beside the content leaves 480 - 40 = 440
        // px for the content width.
        drawer.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        assertEquals(440, content.getMeasuredWidth());
    }

    /**
     * Registers a package with the shadow package manager and returns its PackageInfo; signed
     * attaches one Signature made from the decoded CERT bytes, otherwise signatures stays null.
     */
    private PackageInfo install(String name, int flags, boolean signed) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        if (signed) {
            info.signatures = new Signature[] { new Signature(Base64.decode(CERT, Base64.DEFAULT)) };
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Taps scan and returns only after the result panel is visible.
     */
    private static void scan(HomeActivity home) throws Exception {
        home.findViewById(R.id.bt_scan).performClick();
        waitForResult(home);
    }

    /**
     * StartTest.waitUntil gives up silently after about 5 s, so this assert turns a timeout into a
     * test failure.
     */
    private static void waitForResult(HomeActivity home) throws Exception {
        View result = home.findViewById(R.id.ll_result);
        StartTest.waitUntil(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, result.getVisibility());
    }

    /**
     * Works for any TextView subclass, including the scan button.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
