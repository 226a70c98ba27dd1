/*
 * Paints a two-tone horizontal divider at the top of its bounds: dividerUpHeight pixel rows in the
 * dialog's top color, then dividerDownHeight rows in its bottom color. Both colors are read once
 * at construction, and the heights are read on each draw.
 */
package com.tencent.qfilemanager.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.qfilemanager.R;

final class DividerDrawable2 extends Drawable {
    final FileTreeViewDialog dialog;
    private Paint paint = new Paint();
    private int topColor;
    private int bottomColor;
    
    public DividerDrawable2(FileTreeViewDialog dialog) {
        super();
        this.dialog = dialog;
        topColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_top);
        bottomColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_bottom);
    }
    public void draw(Canvas canvas) {
        int curY = getBounds().top;
        int endY = curY + dialog.dividerUpHeight;
        
        paint.setColor(topColor);
        while(curY < endY) {
            canvas.drawLine(getBounds().left, curY, getBounds().right, curY, paint);
            curY++;
        }
        // endY is extended rather than reset, so the second band starts where the first ended:
        // with top 10 and heights 1 and 2, row 10 is drawn in the top color and rows 11 and 12 in
        // the bottom color.
        endY += dialog.dividerDownHeight;
        paint.setColor(bottomColor);
        while(curY < endY) {
            canvas.drawLine(getBounds().left, curY, getBounds().right, curY, paint);
            curY++;
        }
    }

    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
    }
}
