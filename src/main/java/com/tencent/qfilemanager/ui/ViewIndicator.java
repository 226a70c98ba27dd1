package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qfilemanager.R;

/**
 * The underline below the tab labels. It is one page's share of the width and follows the pager's
 * scroll.
 */
public class ViewIndicator extends View {

    private ViewPager viewPager;

    private int position;

    private int scrollX;

    private Paint paint = new Paint();

    public ViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.tab_focus_textColor));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    /**
     * Receives the pager's scroll (left, top, old left, old top).
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollX = l;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pageCount = viewPager == null ? 0 : viewPager.getChildCount();
        if (pageCount <= 0) {
            return;
        }
        float segment = (float) getWidth() / pageCount;
        int pagerWidth = viewPager.getWidth();
        float left = pagerWidth > 0 ? scrollX * segment / pagerWidth : position * segment;
        canvas.drawRect(left, 0, left + segment, getHeight(), paint);
    }
}
