/*
 * Shows an adapter's pages side by side, one view width apart, and scrolls so that page n is in
 * view at scrollX = n × width. setAdapter, dataSetChanged and populate keep items, which pairs
 * page positions with adapter objects, in step with the adapter; every page is instantiated, not
 * just nearby ones. setCurrentItemInternal clamps the target and notifies the listener, then jumps
 * or starts a Scroller animation that scrollStep advances frame by frame. A drag starts once
 * horizontal travel passes the slop, and the release picks the page from fling speed or nearest
 * position.
 */
package com.RenneRen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.RenneRen.adapter.PagerAdapterBase;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 横向分页容器：一次显示适配器的一页，左右滑动或代码翻页
 */
public class ViewPager extends ViewGroup {
    /**
     * Read by LayoutParams, where index 0 of the styled attributes is layout_gravity.
     */
    public static final int[] LAYOUT_ATTRS = new int[]{android.R.attr.layout_gravity};

    /**
     * States passed to onPageScrollStateChanged; setScrollState reports a state only when it
     * differs from the current one.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * A getItemPosition result equal to this makes dataSetChanged drop and destroy the page.
     */
    private static final int POSITION_NONE = -2;
    private static final int FRAME_DELAY = 16;

    /**
     * Holds one entry per instantiated page; populate re-sorts it with comparator after adding
     * entries.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final PositionComparator comparator = new PositionComparator();
    private final PagerDataObserver observer = new PagerDataObserver(this);
    /**
     * Only computes positions; scrollStep must poll it and apply each one with scrollTo.
     */
    private final Scroller scroller;
    /**
     * Pixels a finger must move horizontally before a gesture counts as a drag.
     */
    private final int touchSlop;
    /**
     * Pixels per second that a release must exceed to count as a fling.
     */
    private final int minFlingVelocity;

    private PagerAdapterBase adapter;
    private OnPageChangeListener listener;
    /**
     * Selected page index. setCurrentItemInternal keeps it within 0 to count - 1, and setAdapter
     * resets it to 0.
     */
    private int curItem;
    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * True from startDrag until endDrag. While it is true, moves scroll the pages and
     * onInterceptTouchEvent takes events from the children.
     */
    private boolean dragging;
    /**
     * Down point, used for the slop, direction and fling-distance checks.
     */
    private float initialMotionX;
    /**
     * Previous X of the dragging finger; each move scrolls by the difference from it.
     */
    private float lastMotionX;
    private float initialMotionY;
    /**
     * Obtained lazily by trackMovement and recycled by endDrag, so each gesture starts with fresh
     * samples.
     */
    private VelocityTracker velocityTracker;

    // 吸附动画的每一帧
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // While the Scroller runs, each frame applies its position, reports the offset and
            // reposts itself. Once it finishes, the state returns to idle and the loop stops.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                pageScrolled(getScrollX());
                postDelayed(this, FRAME_DELAY);
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new EaseOutInterpolator());
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
    }

    /** 设置适配器 */
    public void setAdapter(PagerAdapterBase newAdapter) {
        // The old adapter's pages are destroyed inside one startUpdate and finishUpdate pair,
        // after its observer is removed.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
        }
        // Cancels any running animation, whose frames would otherwise keep scrolling after the
        // reset below.
        stopScroll();
        adapter = newAdapter;
        // Resets to page 0 at the origin without firing onPageSelected.
        curItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            // Instantiates every page of the new adapter at once.
            populate();
        }
        requestLayout();
    }

    /** 设置翻页监听 */
    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, true);
    }

    /** 适配器数据变化：去掉不再存在的页，补上新页 */
    public void dataSetChanged() {
        // The adapter is used without a null check, so this call needs a non-null adapter set
        // first.
        int count = adapter.getCount();
        adapter.startUpdate(this);
        // Walks backwards so that removing index i does not shift entries not yet visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int pos = adapter.getItemPosition(ii.object);
            // Example: if count drops from 3 to 2, the page at position 2 is destroyed even if the
            // adapter still knows it. A pos of 0 or more moves the entry, and any other negative
            // pos leaves it where it was.
            if (pos == POSITION_NONE || ii.position >= count || pos >= count) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            } else if (pos >= 0) {
                ii.position = pos;
            }
        }
        adapter.finishUpdate(this);
        // Fills in positions that now lack a page, then re-clamps curItem without animation. With
        // curItem 2 and a count of 2, curItem becomes 1 and onPageSelected(1) fires.
        populate();
        setCurrentItemInternal(curItem, false);
        requestLayout();
    }

    /**
     * Instantiates each position from 0 to count - 1 that has no entry, sorts the entries and
     * marks the current page as primary, all inside one update bracket.
     */
    private void populate() {
        adapter.startUpdate(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (infoForPosition(i) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = i;
                ii.object = adapter.instantiateItem(this, i);
                items.add(ii);
            }
        }
        Collections.sort(items, comparator);
        ItemInfo cur = infoForPosition(curItem);
        if (cur != null) {
            adapter.setPrimaryItem(this, curItem, cur.object);
        }
        adapter.finishUpdate(this);
    }

    /**
     * Linear search that returns null when no page holds that position.
     */
    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Finds the page a child view belongs to; onLayout leaves any child without a match unplaced.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private void setCurrentItemInternal(int item, boolean smooth) {
        // With no adapter or no pages nothing changes, not even curItem.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Clamps the target: item 5 with 3 pages becomes 2, and -1 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        // onPageSelected fires before scrolling starts, and only when the index actually changed.
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
        // Page 2 at a width of 480 px lands at scrollX 960.
        int destX = getWidth() * item;
        // Stopping first makes getScrollX the point where any earlier animation was cut off, so
        // the new animation starts from there.
        stopScroll();
        int dx = destX - getScrollX();
        // Animates only when asked, when the view has a width, and when there is distance to
        // cover. Before layout the width is 0, so the view jumps instead.
        if (smooth && getWidth() > 0 && dx != 0) {
            setScrollState(SCROLL_STATE_SETTLING);
            // Duration is 100 ms plus 400 ms per page width of travel, capped at 600. One page at
            // width 480 gives 500 ms; two pages give 900, which is capped to 600.
            int duration = Math.min(600, 100 + Math.abs(dx) * 400 / getWidth());
            scroller.startScroll(getScrollX(), 0, dx, 0, duration);
            postDelayed(scrollStep, FRAME_DELAY);
        } else {
            // The jump path reports the final offset and the idle state at once.
            scrollTo(destX, 0);
            pageScrolled(destX);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void stopScroll() {
        // Drops the pending frame as well as finishing the Scroller, so no posted step can still
        // run and reset the state to idle afterwards.
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    private void pageScrolled(int x) {
        if (listener == null) {
            return;
        }
        // Example: x 720 at width 480 reports page 1, fraction 0.5 and 240 px. With no width yet,
        // it reports curItem with zero offset.
        int width = getWidth();
        if (width > 0) {
            int offsetPixels = x % width;
            listener.onPageScrolled(x / width, (float) offsetPixels / width, offsetPixels);
        } else {
            listener.onPageScrolled(curItem, 0f, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a 0 minimum, getDefaultSize takes the spec's size under AT_MOST or EXACTLY, and 0
        // when UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child gets exactly the padded inner size, floored at 0 when the padding exceeds
        // the view.
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages are spaced by the full view width, padding included, to match scrollX = page ×
        // width. With width 480 and left padding 10, page 2 starts at 970.
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                int left = getPaddingLeft() + width * ii.position;
                child.layout(left, getPaddingTop(),
                        left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stopScroll();
        // Keeps the current page in view at the new width and drops any animation sized for the
        // old width.
        scrollTo(curItem * w, 0);
        setScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking drops the pointer-index bits, so multi-touch actions compare equal to their base
        // action.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotionX = lastMotionX = ev.getX();
            initialMotionY = ev.getY();
            // 正在吸附时按下，直接接管
            dragging = scrollState == SCROLL_STATE_SETTLING;
            if (dragging) {
                stopScroll();
                setScrollState(SCROLL_STATE_DRAGGING);
            }
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(ev.getX() - initialMotionX);
            // Takes over only when horizontal travel exceeds both the slop and the vertical
            // travel: dx 20 with dy 30 stays with the child.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - initialMotionY)) {
                startDrag(ev.getX());
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The gesture ends here, and returning false leaves the up or cancel to the child.
            endDrag();
            return false;
        }
        // Every other event is tracked so a velocity is ready if this view takes over. Returning
        // true takes the rest of the gesture from the children.
        trackMovement(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        // Tracked before the switch so that the final up sample counts toward the velocity.
        trackMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = lastMotionX = ev.getX();
                initialMotionY = ev.getY();
                if (scrollState == SCROLL_STATE_SETTLING) {
                    stopScroll();
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Unlike the interception check, only the horizontal slop is tested here.
                if (!dragging && Math.abs(ev.getX() - initialMotionX) > touchSlop) {
                    startDrag(ev.getX());
                }
                if (dragging) {
                    // Scroll is clamped between the first page and the last page's left edge: 3
                    // pages at width 480 allow 0 to 960.
                    int maxX = getWidth() * (adapter.getCount() - 1);
                    // Moving the finger left raises scrollX. From 480, with last X 300 and new X
                    // 280, the scroll becomes 500.
                    int x = (int) (getScrollX() + lastMotionX - ev.getX());
                    lastMotionX = ev.getX();
                    scrollTo(Math.max(0, Math.min(x, maxX)), 0);
                    pageScrolled(getScrollX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Units of 1000 give pixels per second, the same unit as minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int width = getWidth();
                    // The fractional page under the scroll; without a width it falls back to
                    // curItem.
                    float pos = width > 0 ? (float) getScrollX() / width : curItem;
                    int target;
                    // A fling needs both speed and total travel past the slop. At pos 1.3, a
                    // rightward fling (positive velocity) gives ceil 2 - 1 = 1, and a leftward one
                    // gives floor 1 + 1 = 2. At exactly 1.0, a rightward fling gives 0.
                    if (Math.abs(velocity) > minFlingVelocity
                            && Math.abs(ev.getX() - initialMotionX) > touchSlop) {
                        // 甩动：顺着手指方向翻到相邻页
                        target = velocity > 0 ? (int) Math.ceil(pos) - 1 : (int) Math.floor(pos) + 1;
                    } else {
                        // A slow release settles on the nearest page, so 1.6 rounds to 2.
                        target = Math.round(pos);
                    }
                    // The drag ends first; setCurrentItemInternal then clamps an out-of-range
                    // target such as -1 to 0.
                    endDrag();
                    setCurrentItemInternal(target, true);
                } else {
                    endDrag();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                    // A cancelled drag animates back to the current page.
                    setCurrentItemInternal(curItem, true);
                } else {
                    endDrag();
                }
                break;
        }
        // Claims the whole gesture so that later moves and the up reach this view.
        return true;
    }

    private void startDrag(float x) {
        dragging = true;
        // Resetting lastMotionX to where the drag starts stops the slop distance from turning into
        // a sudden jump.
        lastMotionX = x;
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackMovement(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public boolean isDecor;

        public int gravity;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        /**
         * Reads layout_gravity, index 0 of LAYOUT_ATTRS, with a default of 0, and recycles the
         * TypedArray after reading.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray a = context.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
            gravity = a.getInteger(0, 0);
            a.recycle();
        }
    }
}
