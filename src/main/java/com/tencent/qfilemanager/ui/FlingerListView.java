/*
 * A ListView that, once a swipe listener is set, runs its own touch handling. ACTION_DOWN records
 * the pressed row and schedules press feedback. ACTION_MOVE slides that row right with the finger,
 * asks the listener to confirm a drag after 16dp, and posts an ItemLongClickRunnable once the
 * slide passes 60% of the row width. ACTION_UP either snaps the row back or leaves it shifted, and
 * turns a still tap into performItemClick. The fields set on down are read by later events and by
 * the posted runnables.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class FlingerListView extends ListView {

    /**
     * Horizontal slide of the row, lastX - downX; it is never negative because leftward moves are
     * ignored.
     */
    private int swipeOffset = 0;

    private int downX = 0;
    private int downY = 0;
    private int lastX = 0;
    private int lastY = 0;
    private float dragThreshold;
    private float swipeRatio;

    /**
     * While null, onTouchEvent hands every event to ListView unchanged.
     */
    OnItemLongPressListener swipeListener;

    private Runnable longPressRunnable;
    
    private boolean swipeStarted;
    private boolean moved;
    boolean dragConfirmed;
    int pressedPosition;
    View swipedView;

    private int itemWidth;
    private int itemHeight;
    boolean longPressed;

    boolean touchPending;
    boolean hasMoved;

    public FlingerListView(Context context) {
        super(context);
        init();
    }

    public FlingerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public FlingerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        // A 1000 px wide row must slide more than 600 px before the swipe counts as started.
        this.swipeRatio = 0.6f;

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // At 480 dpi the threshold is 480 / 160 * 16 = 48 px.
        float densityDpi = metrics.densityDpi;
        // 16dp horizontal drag before the listener is asked to start a drag
        this.dragThreshold = densityDpi / 160f * 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        if (this.swipeListener == null) {
            return super.onTouchEvent(ev);
        }
        // Turning off the list's own click and long-click flags leaves clicks to the
        // performItemClick call below.
        this.setLongClickable(false);
        this.setClickable(false);

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.moved = false;
                this.swipeStarted = false;
                this.longPressed = false;
                dragConfirmed = false;
                hasMoved = false;

                // A new touch first snaps the previously swiped row back.
                if (this.swipedView != null) {
                    this.swipedView.setTranslationX(0);
                }
                this.pressedPosition = this.pointToPosition(x, y);
                // A touch between or below rows leaves swipedView null, so later events skip all
                // row handling.
                if (this.pressedPosition == INVALID_POSITION) {
                    this.swipedView = null;
                    break;
                }
                this.downX = (int) ev.getX();
                this.lastX = (int) ev.getX();
                this.downY = (int) ev.getY();
                this.lastY = (int) ev.getY();
                this.swipeOffset = 0;
                // The child index is the adapter position minus the first visible one; position 12
                // with first visible 10 gives child 2.
                this.swipedView = this.getChildAt(this.pressedPosition - this.getFirstVisiblePosition());

                touchPending = true;
                // The long-press runnable is scheduled only when an item long-click listener
                // exists; a move or a tap cancels it.
                if (getOnItemLongClickListener() != null) {
                    longPressRunnable = new LongPressRunnable(this);
                    swipedView.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }

                Rect rect = new Rect();
                this.swipedView.getDrawingRect(rect);
                this.itemWidth = rect.width();
                this.itemHeight = rect.height();
                final View pressedView = this.swipedView;
                // The press highlight waits 250 ms and shows only if the touch is still pending on
                // the same row, so a quick scroll shows no flash.
                this.swipedView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (touchPending && swipedView == pressedView) {
                            pressedView.setPressed(true);
                        }
                    }
                }, 250L);
                // Down is consumed here and never reaches ListView.
                return handled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // The row snaps back unless a swipe started with no large vertical move; a started
                // swipe leaves it shifted by 60% of its width.
                if (!this.swipeStarted || this.moved) {
                    this.downX = 0;
                    this.lastX = 0;
                    this.swipeOffset = 0;
                    if (this.swipedView != null) {
                        this.swipedView.setTranslationX(0);
                    }
                } else if (this.swipedView != null) {
                    float margin = this.itemWidth * this.swipeRatio;
                    this.swipedView.setTranslationX(margin);
                }

                // After a large vertical move, or when no row was hit, no click is made and the
                // event goes to ListView.
                if (this.moved || this.swipedView == null){
                    if(this.swipedView != null) {
                        this.swipedView.setPressed(false);
                    }
                    break;
                }
                
                // A plain tap: neither moved nor consumed by a long press
                if (!hasMoved && !longPressed) {
                    touchPending = false;
                    this.swipedView.removeCallbacks(longPressRunnable);
                    
                    swipedView.setPressed(true);
                    final View tappedView = swipedView;
                    swipedView.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            tappedView.setPressed(false);
                        }
                    }, 250L);
                    // The row view's id is passed as the item id.
                    this.performItemClick(this.swipedView, this.pressedPosition, this.swipedView.getId());
                }
                this.swipedView.setPressed(false);
                return handled;
            case MotionEvent.ACTION_MOVE:
                hasMoved = true;
                
                if(this.swipedView != null) {
                    
                    this.swipedView.removeCallbacks(longPressRunnable);
                    
                    touchPending = false;
                    
                    this.swipedView.setPressed(false);
                }
                this.lastY = (int) ev.getY();

                // Vertical travel beyond one row height counts as moved; with 120 px rows, 130 px
                // from the down point is moved. A confirmed drag clears it so sliding continues.
                this.moved = Math.abs(lastY - downY) > this.itemHeight;
                if(this.dragConfirmed) {
                    this.moved = false;
                }
                
                // The row follows the finger only when x is right of the down point and has
                // changed since the last event.
                if (this.swipedView != null && !this.moved && ev.getX() >= this.downX
                        && ev.getX() - this.lastX != 0) {
                    this.lastX = (int) ev.getX();
                    this.swipeOffset = this.lastX - this.downX;
                    this.swipedView.setTranslationX(this.swipeOffset);
                    
                    this.swipedView.setPressed(false);

                    if(!dragConfirmed
                            && this.swipeOffset > this.dragThreshold){
                        // If the listener returns false, dragConfirmed stays false and the next
                        // move past the threshold asks again.
                        if(!this.swipeListener.onItemLongClick(this, this.swipedView,
                                this.pressedPosition, this.swipedView.getId())) {
                            break;
                        }
                        dragConfirmed  = true;
                    }
                    
                    float margin = this.itemWidth * this.swipeRatio;
                    // swipeStarted lets the long-click runnable be posted only once per gesture;
                    // the PressHolder it gets carries the swiped row.
                    if (!this.swipeStarted && this.swipeOffset > margin) {
                        this.swipeStarted = true;
                        PressHolder mh = new PressHolder(this);
                        mh.itemView = this.swipedView;
                        this.swipedView.post(new ItemLongClickRunnable(this, mh));
                    }
                }
                
                // A confirmed drag consumes the move so the list does not scroll.
                if (dragConfirmed) {
                    
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
