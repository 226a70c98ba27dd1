/*
 * Draws a two-tone divider that ends at the bottom edge of a LinearLayout: dividerUpHeight rows in
 * the top color, then dividerDownHeight rows in the bottom color. A boolean resource read at
 * construction decides whether it draws at all.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.tencent.qfilemanager.R;

final class TitleDividerLayout2 extends LinearLayout {
    final FileTreeViewDialog dialog;
    private int topColor;
    private int bottomColor;
    private Paint paint;
    private Rect rect = new Rect();
    private boolean dividerShown = true;
    
    public TitleDividerLayout2(FileTreeViewDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        dividerShown = dialog.getBooleanRes(R.bool.launcher_default_dialog_bool_title_divider_shown);
        if (dividerShown) {
            topColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_top);
            bottomColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_bottom);
        }
        paint = new Paint();
        // LinearLayout calls onDraw only after this flag is cleared.
        setWillNotDraw(false);
    }

    
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerShown) {
            getDrawingRect(rect);
            // Starts high enough that both bands end at rect.bottom: with bottom 100 and heights 1
            // and 2, row 97 is drawn in the top color and rows 98 and 99 in the bottom color.
            int curY = rect.bottom - dialog.dividerUpHeight - dialog.dividerDownHeight;
            int endY = curY + dialog.dividerUpHeight;
            paint.setColor(topColor);
            while(curY < endY) {
                canvas.drawLine(rect.left, curY, rect.right, curY, paint);
                curY++;
            }
            endY += dialog.dividerDownHeight;
            paint.setColor(bottomColor);
            while(curY < endY) {
                canvas.drawLine(rect.left, curY, rect.right, curY, paint);
                curY++;
            }
        }
    }
}
