/*
 * A PagedView for settings pages that adds visual and touch behaviour during horizontal paging.
 * dispatchDraw moves pages that are partly scrolled off at a quarter of the scroll speed, and lays
 * a darkening overlay and an edge shadow over the page being covered. onInterceptTouchEvent
 * records the down point that checkScrollStart measures against, so a scroll starts only for
 * near-horizontal gestures. Page changes and finished scrolls both report currentPage to the
 * PositionCallback.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.ui.PositionCallback;
import com.tencent.qfilemanager.widget.PagedView;

public class SettingPagedView extends PagedView {

    private float lastTouchY;
    private Drawable shadowDrawable;
    private boolean interceptEnabled = true;
    private PositionCallback pageListener;
    private float lastTouchX;
    private Paint overlayPaint;

    public SettingPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingPagedView(Context context) {
        this(context, null);
    }
	
    public SettingPagedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Turns off the inherited over-scroll behaviour.
		overScrollEnabled = false;
		shadowDrawable = getResources().getDrawable(R.drawable.setting_shadow);
		overlayPaint = new Paint();
		overlayPaint.setColor(Color.BLACK);
	}

	@Override
	protected void dispatchSaveInstanceState(SparseArray container)
	{
		// Saves only this view's own state, not the state of its child pages.
		super.dispatchFreezeSelfOnly(container);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		if(getChildCount() > 0) {
            getVisibleRange(visibleRange);
            int firstIndex = visibleRange[0];
            int lastIndex = visibleRange[1];

            int scrollX = getScrollX();
            int width = getWidth();
            for (int i = firstIndex; i <= lastIndex; i++)
            {
               // A page that starts left of scrollX is shifted right by 75% of the distance it has
               // scrolled, so it moves at a quarter of the speed. Example: width 1000 and scrollX
               // 1300; page 1 starts at 1000, so ratio = 300 * 0.75 = 225.
               if(getWidth() * i < scrollX) {
                   float ratio = (float)(scrollX - i * width) * 0.75f;
                   canvas.translate(ratio, 0);
                   drawChild(canvas, getChildAt(i), getDrawingTime());
                   canvas.translate(-ratio, 0);
               }
               else {
                   drawChild(canvas, getChildAt(i), getDrawingTime());
               }
             }

            // baseCurrent is the page being covered. Example: scrollX 1300 and width 1000 give
            // baseCurrent 1 and a 0.3 fraction, so alpha is 76 and the overlay alpha is 60. The
            // rect spans 1000 to 2000, and the shadow ends at x = 2000. Because scrollX % width <
            // width, alpha stays at or below 255.
            int baseCurrent = scrollX / width;
            if(scrollX % width != 0) {
                 int alpha = (int) (256.0f * (float)(scrollX % width) / (float)width);
                 overlayPaint.setAlpha((int) (0.8f * alpha));
                 canvas.drawRect(baseCurrent * width, 0, (baseCurrent + 1) * width, getHeight(), overlayPaint);
                 if(shadowDrawable != null) {
                     shadowDrawable.setBounds((baseCurrent + 1) * width - shadowDrawable.getIntrinsicWidth(), 0,(baseCurrent + 1) * width, getHeight());
                     shadowDrawable.setAlpha(alpha);
                     shadowDrawable.draw(canvas);
                 }
            }
		}
	}

	public final void setPositionCallback(PositionCallback listener) {
		pageListener = listener;
	}

	/**
	 * Same as setPositionCallback.
	 */
	public final void setListener(PositionCallback listener) {
		setPositionCallback(listener);
	}

	@Override
    public final void onPageChanged(int index) {
        super.onPageChanged(index);
        if(pageListener != null) {
            pageListener.onPositionSelected(currentPage);
        }
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// While disabled, touch events are never intercepted and the down point is not recorded.
		if(!interceptEnabled) {
			return false;
		}

		switch(ev.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			// Stored for checkScrollStart, which measures movement from this point.
			lastTouchX = ev.getX();
			lastTouchY = ev.getY();
            break;
        default: break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}

	@Override
    protected final void checkScrollStart(MotionEvent ev)
	{
		// The gesture angle is atan(|dy| / |dx|); a move with no horizontal component is ignored
		// entirely.
		float posX = Math.abs(ev.getX() - lastTouchX);
		float posY = Math.abs(ev.getY() - lastTouchY);

		if(Float.compare(posX, 0.0f) != 0)
		{
			float arc = (float) Math.atan(posY / posX);

			// Exceeding the slop is reported before the angle check, so even a steep move that is
			// refused below still triggers onTouchSlopExceeded.
			if(posX > touchSlop || posY > touchSlop) {
                onTouchSlopExceeded();
			}

			// Ignore moves steeper than 60 degrees, damp those between 30 and 60 degrees
			if(arc > 1.0471976f) {
				return;
			}
			else if(arc > 0.5235988f) {
                // The extra argument grows from 1 at 30 degrees to 5 at 60 degrees. Example: at 45
                // degrees (0.785 rad), (0.785 - 0.524) / 0.524 = 0.5, and 4 * sqrt(0.5) + 1 is
                // about 3.83.
                super.checkScrollStart(ev, 4 * (float) Math.sqrt((arc - 0.5235988f) / 0.5235988f) + 1.0f);
			}
			else {
				super.checkScrollStart(ev);
			}
		}
	}

	@Override
    protected final void onScrollFinished() {
        super.onScrollFinished();
        if(pageListener != null) {
            pageListener.onPositionSelected(currentPage);
        }
    }
}
