/*
 * Draws a circular usage ring on top of an ImageView, with a filled arc and a percentage label
 * driven by a progress fraction, and optionally a root label at the ring's centre. Sizes and
 * colors are read from resources once, when any constructor calls initPaints. setProgress and
 * showRootText only store their value and invalidate, so all drawing happens in onDraw. onDraw
 * places the ring a fixed margin from the left edge and centres it vertically.
 */
package com.tencent.qfilemanager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qfilemanager.R;

import java.text.DecimalFormat;

public class ProcessImageView extends ImageView{

    //圆环半径、宽度、与图标水平间距
    private int radius;
    private int strokeWidth;
    private int horizontalMargin;

    private int rateTextSize;
    private int rootTextSize;

    /**
     * Fraction of the ring to fill. Only values above 0 and up to 1 draw an arc and a percentage;
     * 0, negatives and values above 1 leave just the background ring.
     */
    private float progress = 0.0f;
    private Rect textBounds = new Rect();

    private Paint ratePaint;
    private Paint rootPaint;
    private Paint ringPaint;
    private Paint progressPaint;

    private boolean showRoot = false;

    public ProcessImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProcessImageView(Context context) {
        super(context);
        initPaints();
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public final void showRootText(boolean showRoot) {
        this.showRoot = showRoot;
        invalidate();
    }

    private void initPaints() {
        Resources res = getResources();
        radius = res.getDimensionPixelSize(R.dimen.memory_info_icon_radius);
        strokeWidth = res.getDimensionPixelSize(R.dimen.memory_info_icon_strokeWidth);
        horizontalMargin = res.getDimensionPixelSize(R.dimen.memory_info_icon_margin_horizontal);
        rateTextSize = res.getDimensionPixelSize(R.dimen.memory_info_rate_text_size);
        rootTextSize = res.getDimensionPixelSize(R.dimen.memory_info_root_text_size);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(res.getColor(R.color.memory_info_icon_circle_bg_color));

        // Copying ringPaint gives the arc the same stroke width, stroke style and antialiasing;
        // onDraw then changes only its color.
        progressPaint = new Paint(ringPaint);

        ratePaint = new Paint();
        ratePaint.setAntiAlias(true);
        ratePaint.setColor(res.getColor(R.color.memory_info_rate_text_color));
        ratePaint.setTextSize(rateTextSize);

        rootPaint = new Paint();
        rootPaint.setAntiAlias(true);
        rootPaint.setColor(res.getColor(R.color.root_text_color));
        rootPaint.setTextSize(rootTextSize);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textBounds.left = getPaddingLeft();

        //set the progress bar wide by the progress
        textBounds.right = (int)((getWidth() - getPaddingLeft() - getPaddingRight())
            * progress);
        textBounds.top = getPaddingTop();
        textBounds.bottom = getHeight() - getPaddingBottom();

        //draw ring progress bar
        Path path  = new Path();
        // The ring's centre is radius + horizontalMargin from the left edge and half the view
        // height down. For example, radius 20 and margin 10 put it at x 30.
        path.addCircle((float)(radius + horizontalMargin),
            getHeight() / 2, (float)radius, Path.Direction.CW);

        canvas.drawPath(path, ringPaint);
        if (progress > 0 && progress <= 1) {
            //set the color by the progress
            if (progress <= 0.6f) {
                progressPaint.setColor(getResources().getColor(R.color.memory_info_icon_circle_fg_color_green));
            } else if (progress <= 0.8f) {
                progressPaint.setColor(getResources().getColor(R.color.memory_info_icon_circle_fg_color_orange));
            } else {
                progressPaint.setColor(getResources().getColor(R.color.memory_info_icon_circle_fg_color_red));
            }

            float progressAngle = 360 * progress;
            RectF oval = new RectF();
            // This bounds the same circle as the path above, so the arc lies exactly over the
            // ring. With radius 20 and margin 10 it spans x 10 to 50.
            oval.set(horizontalMargin,
                getHeight() / 2 - radius,
                radius * 2 + horizontalMargin,
                getHeight() / 2 + radius);
            // A start angle of -90 degrees begins the arc at the top, and it sweeps clockwise.
            // Progress 0.75 sweeps 270 degrees.
            canvas.drawArc(oval, -90, progressAngle, false, progressPaint);

            //draw the progress text
            String rateString = new DecimalFormat("#").format(progress * 100).toString() + "%";
            int rateTextWidth = (int)ratePaint.measureText(rateString, 0, rateString.length());
            // The text is centred horizontally by subtracting half its measured width from the
            // ring centre. Its baseline sits a third of the text size below the middle, so the
            // glyphs look vertically centred.
            canvas.drawText(
                rateString,
                horizontalMargin + radius - rateTextWidth / 2,
                getHeight() / 2 + rateTextSize / 3,
                ratePaint);
        }

        // The root text is centred the same way as the percentage and is drawn after it, so when
        // both show they share the ring's centre.
        if (showRoot) {
            //draw the root text
            String rootString = getContext().getString(R.string.root_text);
            int rootTextWidth = (int)rootPaint.measureText(rootString, 0, rootString.length());
            canvas.drawText(
                rootString,
                horizontalMargin + radius - rootTextWidth / 2,
                getHeight() / 2 + rootTextSize / 3,
                rootPaint);
        }
    }
}
