/*
 * Starts the app through its launcher intent, as a home screen would, and checks which screen
 * follows: the tutorial on first run, home once the static tutorialShown flag is set. launch
 * resolves the launcher activity, runs it, polls until it starts another activity and then builds
 * that one. waitUntil is the polling helper the other tests share. The @After hook clears the
 * static flag, so the result of one test cannot carry into the next.
 */
package com.RenneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its host does: the launcher activity, then the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void reset() {
        TutorialsActivity.tutorialShown = false;
    }

    @Test
    public void freshInstallCopiesDatabasesAndOpensTutorial() throws Exception {
        Activity screen = launch();
        assertEquals(TutorialsActivity.class, screen.getClass());
        // The first launch must also have copied both databases into the files directory with
        // content.
        assertTrue(new File("/data/data/com.RenneRen/files/clearapp.db").length() > 0);
        assertTrue(new File("/data/data/com.RenneRen/files/virusapp.db").length() > 0);
        System.out.println("Screen: " + screen.getClass().getName());
        // Prints the visible view tree to standard output for inspection; nothing is asserted on
        // it.
        print(screen.getWindow().getDecorView(), "");
    }

    @Test
    public void afterTutorialOpensHome() throws Exception {
        TutorialsActivity.tutorialShown = true;
        assertEquals(HomeActivity.class, launch().getClass());
    }

    /** Resolves the launcher intent, starts it, waits for its loading and follows it. */
    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull(info);
        // The class comes from the resolved activity info, so the test follows whatever activity
        // the manifest marks as launcher.
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity below still finds it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened nothing", next);
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Idles the main looper while background threads work, until done or 5 s have passed. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give about 5 s; it returns silently on timeout, so callers must
        // assert the condition themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids whose top byte is 0x7f are looked up by entry name; any other id is left out of
        // the line.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A child prints only if the group has no width yet or the child overlaps the
                // scrolled window from scrollX to scrollX + width; with width 480 and scrollX 480,
                // a page spanning 0 to 480 is skipped.
                View child = group.getChildAt(i);
                // a pager's pages beside the shown one are off screen
                if (group.getWidth() == 0 || (child.getRight() > group.getScrollX()
                        && child.getLeft() < group.getScrollX() + group.getWidth())) {
                    print(child, indent + "  ");
                }
            }
        }
    }
}
