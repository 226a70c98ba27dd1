/*
 * TextView that paints a fill behind its own text to show download progress. setProgress stores a
 * clamped percentage and requests a redraw. onDraw picks a drawable from that value: none at 0,
 * the progress drawable stretched to the matching share of the width between 1 and 99, and the
 * finish or pressed drawable at full width at 100. Each drawable is only loaded when its
 * show*State method is called, and until then that state draws nothing. Touch handling keeps the
 * pressed flag current, so at 100 the fill switches between the finish and pressed drawables.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.qfilemanager.R;

/**
 * 应用下载按钮<br>
 */
public class AppDownloadButton extends TextView {

    /**
     * Cached from the constructor's context so the show*State methods can load drawables without a
     * context argument.
     */
    private final Resources resources;

    /**
     * Drawables for the fill; each one stays null until its show*State method runs, and onDraw
     * skips a null one.
     */
    private Drawable progressDrawable;
    private Drawable finishDrawable;
    private Drawable pressedDrawable;

    /** 当前下载百分比 */
    private int progress = 100;

    public AppDownloadButton(Context context) {
        this(context, null);
    }

    public AppDownloadButton(Context context, AttributeSet attr) {
        super(context, attr);
        this.resources = context.getResources();
    }

    /**
     * Loads the partial-progress fill; the setter only invalidates when the drawable reference
     * actually changes.
     */
    public final void showProgressState(int size) {
        setProgressDrawable(resources.getDrawable(R.drawable.launcher_download_btn_progress));
    }

    public final void showFinishState(int size) {
        setFinishDrawable(resources.getDrawable(R.drawable.launcher_download_btn_finish));
    }

    public final void showPressedState(int size) {
        setPressedDrawable(resources.getDrawable(R.drawable.launcher_download_btn_pressed_bg));
    }

    /**
     * Clamps the value to 0..100, so 150 becomes 100 and -5 becomes 0, and skips the redraw when
     * the value is unchanged; postInvalidate lets download code call this off the UI thread.
     */
    public final void setProgress(int percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        if (percent != progress) {
            progress = percent;
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles clicks first, and its result is returned unchanged; the switch
        // below only adjusts the pressed look.
        boolean result = super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {

                // The pressed flag only changes the drawing at 100 percent, where onDraw uses
                // pressedDrawable in place of finishDrawable.
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    invalidate();
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A view with zero width or height has not been laid out yet, so the fill is skipped but
        // the text is still drawn.
        if (width > 0 && height > 0) {
            Drawable progressOrFinishDrawable = null;
            float widthRatio = 0.0f;
            if (progress == 0) {
                progressOrFinishDrawable = null;
                widthRatio = 0.0f;
            } else if (progress == 100) {
                progressOrFinishDrawable = isPressed() ? pressedDrawable : finishDrawable;
                widthRatio = 1.0f;
            } else {
                progressOrFinishDrawable = progressDrawable;
                // At 40 percent on a 200-pixel-wide button, the ratio is 0.4 and the fill bounds
                // become 0..80 horizontally at full height.
                widthRatio = progress / 100.0f;
            }
            if (progressOrFinishDrawable != null) {
                progressOrFinishDrawable.setBounds(0, 0, (int) (widthRatio * width), height);
                progressOrFinishDrawable.draw(canvas);
            }
        }
        // Called after the fill so the button text is painted on top of it.
        super.onDraw(canvas);
    }

    /**
     * The setters compare by reference, so passing the same drawable again causes no extra redraw.
     */
    private void setProgressDrawable(Drawable drawable) {
        if (drawable != progressDrawable) {
            progressDrawable = drawable;
            invalidate();
        }
    }

    private void setFinishDrawable(Drawable drawable) {
        if (drawable != finishDrawable) {
            finishDrawable = drawable;
            invalidate();
        }
    }

    private void setPressedDrawable(Drawable drawable) {
        if (drawable != pressedDrawable) {
            pressedDrawable = drawable;
            invalidate();
        }
    }
}
