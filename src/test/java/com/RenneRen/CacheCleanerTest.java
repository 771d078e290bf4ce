/*
 * Robolectric tests for the cache cleaner screen and its ProgressWheel. Two packages with
 * PackageStats are added before each test. The scan work runs on AsyncTask.SERIAL_EXECUTOR, so
 * finishScans queues a marker task behind it, then idles the main looper to deliver results. The
 * tests check the listed row, the wheel's final text and colour, and the status line. They also
 * check that a rescan clears the rows and blocks both Back paths, that a row opens the app's
 * details page, that a second scan click is ignored, and that the rim fits inside the wheel.
 */
package com.RenneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RenneRen.view.ProgressWheel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cache cleaner lists only the apps that hold cache, and Back waits for the scan. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    /**
     * 2,500,000 bytes of cache for one app; the expected size text is formatted from this same
     * value.
     */
    private static final long CACHE = 2_500_000L;

    @Before
    public void install() {
        add("com.example.cached", "Cached App", CACHE);
        // This app has zero cache, so it must not be listed.
        add("com.example.clean", "Clean App", 0);
    }

    @Test
    public void listsOnlyCachedAppsAndHoldsBackWhileScanning() throws Exception {
        CountDownLatch shown = new CountDownLatch(1); // the scan runs once the screen is up, as on a phone
        // This blocker occupies the serial executor, so the scan queued during setup cannot start
        // until countDown runs after setup returns.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                shown.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        CleanCacheActivity activity = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        shown.countDown();
        finishScans();
        assertListed(activity);
        // The shadow canvas records drawn text, so the wheel's label and paint can be read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        activity.scanProgress.draw(canvas);
        assertEquals("100%", shadowOf(canvas).getDrawnTextEvent(0).text);
        assertEquals(Color.GREEN, shadowOf(canvas).getDrawnTextEvent(0).paint.getColor());
        // Status text formatted with 1, the number of apps holding cache.
        assertEquals(activity.getString(R.string.finishscan, 1),
                ((TextView) activity.findViewById(R.id.tv_clean_cache_status)).getText().toString());

        activity.findViewById(R.id.scanButton).performClick();
        // The new scan's results are not delivered until finishScans idles the looper, so the rows
        // stay empty while scanning is true.
        assertTrue(activity.scanning);
        assertEquals(0, rows(activity).getChildCount());
        pressBack(activity);
        assertFalse(activity.isFinishing());
        // Back during a scan keeps the screen open and shows a toast.
        assertEquals(activity.getString(R.string.toast_scan_scaning), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.item_back).performClick();
        assertFalse(activity.isFinishing());
        // One toast comes from the key and one from the on-screen back item.
        assertEquals(2, ShadowToast.shownToastCount());

        finishScans();
        assertListed(activity);
        pressBack(activity);
        // Once the scan is done, Back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowOpensAppDetailsAndScanButtonIsIgnoredWhileScanning() throws Exception {
        CleanCacheActivity activity = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        finishScans();
        // Only the cached app is listed, so row 0 is that app.
        rows(activity).getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.cached", details.getDataString());

        activity.findViewById(R.id.scanButton).performClick();
        // The second click comes while the first scan is still queued, and after both finish there
        // is still exactly one row.
        activity.findViewById(R.id.scanButton).performClick();
        finishScans();
        assertListed(activity);
    }

    @Test
    public void wheelWithoutTextFillingItsParentDrawsInsideItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null attributes leave the wheel on its defaults, with no text.
        ProgressWheel wheel = new ProgressWheel(activity, null);
        activity.addContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs layout so the wheel has a size to build the bitmap from.
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888));
        wheel.draw(canvas);
        // The first arc drawn gives the rim's oval, which must lie within the view and have a
        // positive size.
        RectF rim = shadowOf(canvas).getDrawnArc(0).oval;
        assertTrue(rim.toString(), rim.left >= 0 && rim.top >= 0 && rim.width() > 0 && rim.height() > 0
                && rim.right <= wheel.getWidth() && rim.bottom <= wheel.getHeight());
    }

    private static void add(String name, String label, long cache) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // nonLocalizedLabel supplies the label that the row shows.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(name);
        stats.cacheSize = cache;
        // The stats supply the cache size recorded for this package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
    }

    /** Waits until every queued scan task has run in the background, then delivers its results. */
    private static void finishScans() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this marker runs only after
        // every scan task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails after 10 s instead of hanging if a task never completes.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Delivers the results that the background work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LinearLayout rows(CleanCacheActivity activity) {
        return (LinearLayout) activity.findViewById(R.id.ll_clean_cache_cont);
    }

    private static void assertListed(CleanCacheActivity activity) {
        assertFalse(activity.scanning);
        LinearLayout rows = rows(activity);
        // Exactly one row is expected, because the clean app is left out.
        assertEquals(1, rows.getChildCount());
        assertEquals("Cached App",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_cache_name)).getText().toString());
        // The size text is the resource prefix followed by the formatted CACHE value.
        assertEquals(activity.getString(R.string.cachesize) + Formatter.formatFileSize(activity, CACHE),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_cache_size)).getText().toString());
    }

    private static void pressBack(CleanCacheActivity activity) {
        // Sends both down and up, as a physical key press would.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
