/*
 * A Drawable that paints a two-color horizontal divider from the top of its bounds:
 * dividerTopHeight rows in the top color, then dividerBottomHeight rows in the bottom color. Both
 * heights come from the owning dialog, so the band height does not depend on the bounds height.
 */
package com.tencent.qfilemanager.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.qfilemanager.R;

final class DividerDrawable extends Drawable {
    final QubeAlertDialogV2 dialog;
    private Paint paint;
    private int topColor;
    private int bottomColor;

    public DividerDrawable(QubeAlertDialogV2 dialog) {
        this.dialog = dialog;
        paint = new Paint();
        topColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_top);
        bottomColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_bottom);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Example: with bounds.top 10 and heights 1 and 2, row 10 gets the top color and rows 11
        // and 12 get the bottom color.
        int rectY = getBounds().top;
        final int maxRectY = rectY + dialog.dividerTopHeight;
        paint.setColor(topColor);
        while (rectY < maxRectY) {
            canvas.drawLine(getBounds().left, rectY, getBounds().right, rectY, paint);
            rectY++;
        }
        paint.setColor(bottomColor);
        final int maxRect = maxRectY + dialog.dividerBottomHeight;
        while (rectY < maxRect) {
            canvas.drawLine(getBounds().left, rectY, getBounds().right, rectY, paint);
            rectY++;
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    /**
     * Color filters are ignored; only the paint color and alpha affect drawing.
     */
    @Override
    public final void setColorFilter(ColorFilter cf) {

    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
