/*
 * The pages move in a scrollStep Runnable that the message loop reruns every FRAME_DELAY ms along
 * the Scroller; computeScroll is not used. The scrolling flag marks that loop as running, and
 * onLayout leaves the scroll alone while it is set. onInterceptTouchEvent and onTouchEvent share
 * touchState, lastMotionX and one VelocityTracker, and either one takes over the gesture once
 * checkScrollStart sees the slop passed. Subclasses hook in through the protected fields,
 * onPageChanged, onScrollFinished and checkScrollStart.
 */
package com.tencent.qfilemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Horizontal pager: child i fills the view and sits at x = i * width. A horizontal drag moves the
 * pages, and on release the pager snaps to the nearest page, or to the neighbour in the direction
 * of a fling. A page set directly is reported through onPageChanged, a scroll that has settled
 * through onScrollFinished.
 */
public class PagedView extends ViewGroup {
    /**
     * REST leaves the gesture to the child; SCROLLING means the pager drags the pages.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int SNAP_DURATION = 300;
    /**
     * Pixels per second; a faster release in x counts as a fling.
     */
    private static final int FLING_VELOCITY = 500;
    /**
     * Milliseconds between scroll steps, about one frame at 60 Hz.
     */
    private static final int FRAME_DELAY = 16;

    /** Whether a drag may pull the pages past the first or the last one. */
    protected boolean overScrollEnabled = true;
    /** First and last index of the pages on screen, filled by getVisibleRange. */
    protected int[] visibleRange = new int[2];
    /**
     * The page the pager is on or heading to; it is set before a snap starts.
     */
    protected int currentPage = 0;
    protected int touchSlop;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchState = TOUCH_STATE_REST;
    /**
     * Set by snapToPage and cleared when scrollStep sees the Scroller finish, or by
     * setCurrentPage.
     */
    private boolean scrolling = false;
    private float lastMotionX;
    /**
     * Upper bound for the measured release velocity.
     */
    private final int maximumVelocity;

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The decelerating interpolator makes a snap slow down as it reaches the page.
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from View's default rules; each child then gets exactly that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Re-aligning mid-snap would cut the animation short; at rest a new width keeps the page
        // in view, so page 2 at width 1080 gets scrollX 2160.
        if (!scrolling) {
            scrollTo(currentPage * width, 0);
        }
    }

    /**
     * Width 720 and scrollX 1000 give pages 1000 / 720 = 1 through 1719 / 720 = 2; at width 0 both
     * ends are currentPage.
     */
    public void getVisibleRange(int[] range) {
        int width = getWidth();
        if (width <= 0) {
            range[0] = currentPage;
            range[1] = currentPage;
            return;
        }
        range[0] = Math.max(0, getScrollX() / width);
        // Clamped to the last child, so overscroll past the end names no missing page; with no
        // children it is -1.
        range[1] = Math.min(getChildCount() - 1, (getScrollX() + width - 1) / width);
    }

    public boolean isAnimating() {
        return scrolling;
    }

    /**
     * Jumps to the page without animation.
     */
    public void setCurrentPage(int index) {
        // The queued step and the Scroller stop, so no later frame moves the pages and no
        // onScrollFinished follows the jump.
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        scrolling = false;
        // With no children min gives -1 and max turns it into 0.
        currentPage = Math.max(0, Math.min(index, getChildCount() - 1));
        scrollTo(currentPage * getWidth(), 0);
        onPageChanged(currentPage);
    }

    /**
     * Slides to the page.
     */
    public void scrollToPage(int index) {
        snapToPage(index);
    }

    /**
     * Same as scrollToPage.
     */
    public void pushPage(int index) {
        scrollToPage(index);
    }

    /**
     * Slides back one page; false when already on the first page.
     */
    public boolean popTopPage() {
        if (currentPage <= 0) {
            return false;
        }
        snapToPage(currentPage - 1);
        return true;
    }

    /**
     * In this class only setCurrentPage calls it; a snap reports through onScrollFinished instead.
     */
    public void onPageChanged(int index) {
    }

    /**
     * Called by scrollStep once a snap's Scroller has finished.
     */
    protected void onScrollFinished() {
    }

    /**
     * A drag went past the touch slop in some direction: a pending long press on the page ends.
     */
    protected void onTouchSlopExceeded() {
        // getChildAt gives null when currentPage has no child, for example with no pages.
        View page = getChildAt(currentPage);
        if (page != null) {
            page.cancelLongPress();
        }
    }

    private void snapToPage(int index) {
        // Stored before the scroll starts, so currentPage already names the target while the pages
        // move.
        currentPage = Math.max(0, Math.min(index, getChildCount() - 1));
        // Page 2 at width 720 from scrollX 1000 gives delta 440.
        int delta = currentPage * getWidth() - getScrollX();
        scroller.forceFinished(true);
        // A zero delta gets zero duration: nothing animates, yet scrollStep still runs and
        // onScrollFinished still fires.
        scroller.startScroll(getScrollX(), 0, delta, 0, delta == 0 ? 0 : SNAP_DURATION);
        scrolling = true;
        // Only one step loop may drive the Scroller.
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    /**
     * Moves the pages one frame along the running scroll, from the message loop.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // The last true call lands on the final position; the next call returns false and ends
            // the loop.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postDelayed(this, FRAME_DELAY);
            } else if (scrolling) {
                // Cleared here, so each snap reports its end once.
                scrolling = false;
                onScrollFinished();
            }
        }
    };

    protected void checkScrollStart(MotionEvent ev) {
        checkScrollStart(ev, 1.0f);
    }

    /**
     * Starts a scroll once the horizontal move exceeds the touch slop times the scale.
     */
    protected void checkScrollStart(MotionEvent ev, float touchSlopScale) {
        // Only x counts, so a vertical move never starts a scroll; slop 16 at scale 1.5 needs more
        // than 24 pixels.
        if (Math.abs(ev.getX() - lastMotionX) > touchSlop * touchSlopScale) {
            touchState = TOUCH_STATE_SCROLLING;
            // Reset so the drag starts from here without a jump.
            lastMotionX = ev.getX();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Tracking from the intercept keeps the early moves in the fling velocity.
        trackVelocity(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A DOWN during a running snap takes the gesture at once.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_REST) {
                    checkScrollStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // a running scroll stops where it is; the snap on release finishes it
                removeCallbacks(scrollStep);
                scroller.forceFinished(true);
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // Positive when the finger moves left; the cast drops the sub-pixel part.
                    int delta = (int) (lastMotionX - ev.getX());
                    lastMotionX = ev.getX();
                    int target = getScrollX() + delta;
                    if (!overScrollEnabled) {
                        // 3 pages of 720 keep the target within 0 and 1440.
                        target = Math.max(0, Math.min(target, (getChildCount() - 1) * getWidth()));
                    }
                    scrollTo(target, 0);
                } else {
                    // A touch that came straight here starts a drag once past the slop.
                    checkScrollStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // Pixels per second, capped at the system's maximum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float velocity = velocityTracker.getXVelocity();
                    int nearest = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : currentPage;
                    // A right fling goes back one page only if the drag has not already reached an
                    // earlier page: from page 2 dragged to nearest 1, it snaps to 1, not 0.
                    if (velocity > FLING_VELOCITY && nearest >= currentPage) {
                        snapToPage(currentPage - 1);
                    } else if (velocity < -FLING_VELOCITY && nearest <= currentPage) {
                        // Mirror case: a left fling goes forward only if the drag has not already
                        // reached a later page.
                        snapToPage(currentPage + 1);
                    } else {
                        snapToPage(nearest);
                    }
                }
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // A cancelled drag returns to the page it began on.
                    snapToPage(currentPage);
                }
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // Every event is consumed so the rest of the gesture comes here.
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        // The intercept's UP may have released it already.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
