/*
 * Child i gets the pager's exact size and sits at x = i * width, so page i is in view when scrollX
 * equals i * width. onInterceptTouchEvent decides when a horizontal move becomes a drag, and
 * onTouchEvent then drags and picks a target page. setCurrentItem clamps that target, jumps or
 * animates through the Scroller, and notifies the listener. computeScroll advances the animation,
 * and onScrollChanged reports every step.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager whose pages are its children, each as large as the pager. Pages change by a
 * swipe or by setCurrentItem; the listener hears every scroll, the page in front and the page
 * selected.
 */
public class ViewPager extends ViewGroup {

    /**
     * In pixels per second, as computeCurrentVelocity(1000) yields them; not scaled by screen
     * density.
     */
    private static final int SNAP_VELOCITY = 600;

    /**
     * Milliseconds of a smooth setCurrentItem scroll.
     */
    private static final int SCROLL_DURATION = 300;

    /**
     * Page last chosen by setCurrentItem; a fling moves one page away from it.
     */
    int currentItem;

    private ViewPagerListener pageListener;

    private Scroller scroller;

    private VelocityTracker velocityTracker;

    private int touchSlop;

    /**
     * Start of the gesture: the intercept compares the whole move against it, not each step.
     */
    private float downX;

    private float downY;

    /**
     * onTouchEvent scrolls by the difference from this on each move.
     */
    private float lastMotionX;

    /**
     * True while the pager owns the gesture.
     */
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageListener(ViewPagerListener listener) {
        pageListener = listener;
    }

    /**
     * The item is clamped to the pages present. Before the first layout only the item is kept; the
     * size change then scrolls to it.
     */
    public void setCurrentItem(int item, boolean smooth) {
        // Clamp: item 5 with 3 pages becomes 2; with no children min gives -1 and max turns it
        // into 0.
        item = Math.max(0, Math.min(item, getChildCount() - 1));
        // For example, item 2 on a 720-pixel pager targets scrollX 1440.
        int targetX = item * getWidth();
        // Without the abort, computeScroll would keep driving the old animation and undo a jump.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (smooth) {
            scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0, SCROLL_DURATION);
            // The redraw calls computeScroll, which moves the Scroller on frame by frame.
            invalidate();
        } else {
            scrollTo(targetX, 0);
        }
        currentItem = item;
        if (pageListener != null) {
            // For a smooth scroll this is still the start position; later positions come through
            // onScrollChanged.
            pageListener.onPageScrolled(this, getScrollX(), item);
            pageListener.onPageSelected(this, item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child gets exactly the pager's size, whatever its own layout params ask.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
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
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs later from the message queue, after the current layout pass.
        post(new ViewPagerSelectRunnable(this));
    }

    /**
     * Reports the scroll, and the page that covers most of the pager as the one in front.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (pageListener != null) {
            pageListener.onLayoutChanged(l, t, oldl, oldt);
            // Skipped at width 0 so the division below cannot fail.
            if (getWidth() > 0) {
                // Page in front is (l + width / 2) / width; width 720 and l 400 give 1060 / 720 =
                // 1, since page 1 then shows 400 of its pixels.
                pageListener.onPageScrolled(this, l, (l + getWidth() / 2) / getWidth());
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // scrollTo fires onScrollChanged, so the listener follows the animation;
            // postInvalidate requests the next frame until the Scroller ends.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * A horizontal move past the touch slop takes the gesture from the page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastMotionX = downX;
                // A touch during a running animation is taken at once so the moving page can be
                // caught.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Past the slop and mostly horizontal: with slop 16, dx 20 and dy 30 the gesture
                // stays with the child.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Restarting here keeps the drag in onTouchEvent from jumping by the slop
                    // distance.
                    lastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // True sends the rest of the gesture to onTouchEvent and cancels it for the child.
        return dragging;
    }

    /**
     * Pages follow the finger; on release a fling moves one page, otherwise the nearest page
     * snaps in.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Obtained on first use and recycled on UP or CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int width = getWidth();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger moving left gives a positive delta, which scrolls toward later pages.
                float deltaX = lastMotionX - ev.getX();
                lastMotionX = ev.getX();
                // No overscroll: 3 pages of 720 allow scrollX 0 to 1440.
                int maxX = Math.max(0, (getChildCount() - 1) * width);
                int x = (int) Math.max(0, Math.min(maxX, getScrollX() + deltaX));
                scrollTo(x, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Positive velocity means the finger moved right, toward earlier pages.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                int target;
                // A fling steps one page from currentItem, not from where the drag stopped; at the
                // first or last page it falls through to the nearest page.
                if (velocityX > SNAP_VELOCITY && currentItem > 0) {
                    target = currentItem - 1;
                } else if (velocityX < -SNAP_VELOCITY && currentItem < getChildCount() - 1) {
                    target = currentItem + 1;
                } else {
                    // Half-width rounding: width 720 and scrollX 1000 give 1360 / 720 = 1.
                    target = width > 0 ? (getScrollX() + width / 2) / width : currentItem;
                }
                setCurrentItem(target, true);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        // Every event is consumed, so the gesture keeps arriving here.
        return true;
    }
}
