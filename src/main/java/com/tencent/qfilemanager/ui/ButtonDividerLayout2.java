/*
 * Draws divider lines over a LinearLayout: a horizontal band along its top edge and a vertical
 * band near its middle, both in the top divider color. Whether it draws is fixed by a boolean
 * resource read once at construction, while the band sizes come from the owning
 * FileTreeViewDialog's dividerUpHeight and dividerDownHeight on every draw.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.tencent.qfilemanager.R;

final class ButtonDividerLayout2 extends LinearLayout {
    final FileTreeViewDialog dialog;
    
    private int topColor;
    private int bottomColor;
    private Paint paint;
    private Rect rect;
    private boolean dividerShown = false;

    public ButtonDividerLayout2(FileTreeViewDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        // Colors are fetched only when the divider is enabled; otherwise they stay 0 and onDraw
        // draws nothing.
        dividerShown = dialog.getBooleanRes(R.bool.launcher_default_dialog_bool_button_divider_shown);
        if (dividerShown) {
            topColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_top);
            bottomColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_bottom);
        }
        paint = new Paint();
        rect = new Rect();
        // LinearLayout skips onDraw by default, so this flag must be cleared for the dividers to
        // appear.
        setWillNotDraw(false);
    }


    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int curY;
        int endY;

        if (dividerShown) {
            getDrawingRect(rect);

            curY = rect.top;
            endY = curY + dialog.dividerUpHeight;
            paint.setColor(topColor);
            while (curY < endY) {
                canvas.drawLine(rect.left, curY, rect.right, curY, paint);
                curY++;
            }

            // Here the counter is an x coordinate, centered on the band width: left 0, right 200
            // and both heights 1 give start 99, so one column at x 99 runs from top+1 to bottom-1.
            curY = rect.centerX() - (dialog.dividerUpHeight + dialog.dividerDownHeight) / 2;
            endY = curY + dialog.dividerUpHeight;
            paint.setColor(topColor);
            while (curY < endY) {
                canvas.drawLine(curY, rect.top + 1, curY, rect.bottom - 1, paint);
                curY++;
            }
        }
    }
}
