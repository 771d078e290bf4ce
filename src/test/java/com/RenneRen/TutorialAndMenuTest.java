/*
 * Robolectric tests that drive the tutorial pager, the settings popup menu and the full-version
 * prompt, then check the page index, scroll offset, dot images and the intents each screen starts.
 * The helpers build synthetic swipes, open the popup list, assert the store intent and advance the
 * main looper so that scroll animations and posted work finish before values are read. The static
 * tutorialShown flag is the only state shared between tests, and reset clears it after each one.
 */
package com.RenneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.RenneRen.view.OnPageChangeListener;
import com.RenneRen.view.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TutorialAndMenuTest {

    @After
    public void reset() {
        // The flag is static, so a value set by one test would otherwise still be set when the
        // next test runs.
        TutorialsActivity.tutorialShown = false;
    }

    @Test
    public void nextThroughFourPagesOpensHome() {
        TutorialsActivity tips = Robolectric.buildActivity(TutorialsActivity.class).setup().get();
        View next = tips.findViewById(R.id.next_page);
        // Three clicks move the pager from page 0 to page 3, and idling after each click lets that
        // page's scroll animation settle.
        for (int i = 0; i < 3; i++) {
            next.performClick();
            idle();
        }
        assertEquals(3, tips.pager.getCurrentItem());
        // The scroll offset is the page width times the index, so a width of 480 gives 1440.
        assertEquals(tips.pager.getWidth() * 3, tips.pager.getScrollX());
        assertEquals(R.drawable.tutorial_dot_normal, dotRes(tips, R.id.scroll_dot1));
        assertEquals(R.drawable.tutorial_dot_focused, dotRes(tips, R.id.scroll_dot4));
        assertFalse(tips.isFinishing());
        // A click on the last page starts HomeActivity and finishes the tutorial, which is read
        // from the recorded intent, so no idle is needed first.
        next.performClick();
        assertTrue(TutorialsActivity.tutorialShown);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tips.isFinishing());
    }

    @Test
    public void swipeMovesOnePageInFingerDirectionAndShortSlowDragSnapsBack() {
        ViewPager pager = Robolectric.buildActivity(TutorialsActivity.class).setup().get().pager;
        int w = pager.getWidth();
        // The width must exceed 200 so that points 20 px from each edge lie inside the view and
        // the fast drags cover more than 160 px.
        assertTrue(w > 200);
        swipe(pager, w - 20, 20, 60);     // fast, finger to the left
        assertEquals(1, pager.getCurrentItem());
        assertEquals(w, pager.getScrollX());
        swipe(pager, 40, w - 40, 60);     // finger to the right
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pager.getScrollX());
        // Only 60 px over 3 seconds, so the drag is neither long nor fast enough to turn the page
        // and the pager snaps back.
        swipe(pager, w - 20, w - 80, 3000);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pager.getScrollX());
    }

    @Test
    public void setCurrentItemClampsReportsChangesAndDataChangeKeepsRange() {
        TutorialsActivity tips = Robolectric.buildActivity(TutorialsActivity.class).setup().get();
        ViewPager pager = tips.pager;
        List<Integer> selected = new ArrayList<>();
        pager.setOnPageChangeListener(new OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) { }
            public void onPageScrolled(int p, float o, int px) { }
            public void onPageSelected(int p) { selected.add(p); }
        });
        pager.setCurrentItem(9);
        pager.setCurrentItem(3);
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(pager.getWidth() * 3, pager.getScrollX());
        pager.setCurrentItem(-1);
        // Only 3 and 0 are reported: 9 is clamped to the last page (3), so the following call to 3
        // changes nothing, and -1 is clamped to 0.
        assertEquals(List.of(3, 0), selected);
        pager.setCurrentItem(3);
        // Dropping pages 2 and 3 leaves two pages, so dataSetChanged pulls the current item 3 down
        // to 1 at an offset of one width.
        tips.pageViews.subList(2, 4).clear();
        pager.dataSetChanged();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getChildCount());
        assertEquals(pager.getWidth(), pager.getScrollX());
    }

    @Test
    public void menuSharesAndAboutRates() {
        Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView menu = openMenu(screen);
        // Item 0 is the share entry, and getView builds the row view that the click is passed.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.RenneRen"));

        menu = openMenu(screen);
        // The popup is opened again to click item 1, whose dialog leads to the store through its
        // positive button.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertMarket(screen);
    }

    @Test
    public void fullVersionPromptOkOpensMarket() {
        Activity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // This prompt hides its leave button, so OK is its only way out.
        assertEquals(View.GONE, prompt.findViewById(R.id.leave).getVisibility());
        prompt.findViewById(R.id.ok).performClick();
        assertFalse(prompt.isShowing());
        assertMarket(screen);
    }

    private static ListView openMenu(Activity screen) {
        // The option button shows a PopupWindow, which is fetched from the application shadow
        // because the activity holds no handle to it.
        screen.findViewById(R.id.item_option).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.pop_list);
    }

    private static void assertMarket(Activity screen) {
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.RenneRen", rate.getDataString());
    }

    /** Down at fromX, eight moves to toX, up; the whole gesture takes ms milliseconds. */
    private static void swipe(ViewPager pager, int fromX, int toX, long ms) {
        long t0 = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Event times are spaced evenly by integer division, so with ms = 60 the moves fall at
            // 7, 15, 22, 30 ms and so on, while x is interpolated as a float.
            pager.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + ms * i / 8, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 8f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + ms, MotionEvent.ACTION_UP, toX, y, 0));
        // Idling after the up event lets the fling or snap-back animation end before the caller
        // reads the page.
        idle();
    }

    private static int dotRes(Activity a, int id) {
        // The shadow records which resource each drawable was created from, so the image can be
        // compared with a drawable id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper and advances the clock 2 seconds, which is
        // enough for the pager's scrolling to complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
