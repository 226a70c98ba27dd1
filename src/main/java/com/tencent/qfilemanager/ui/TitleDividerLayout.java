/*
 * A LinearLayout that, when the title-divider boolean resource is true, paints a two-color divider
 * ending at its bottom edge. The band is dividerTopHeight rows of the top color followed by
 * dividerBottomHeight rows of the bottom color. The heights are read from the owning
 * QubeAlertDialogV2 on each draw, and the colors once in the constructor.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.tencent.qfilemanager.R;

final class TitleDividerLayout extends LinearLayout {
    final QubeAlertDialogV2 dialog;
    private int topColor;
    private int bottomColor;
    private boolean showDivider = true;
    private Paint paint;
    private Rect rect;

    public TitleDividerLayout(QubeAlertDialogV2 dialog, Context context) {
        super(context);
        this.rect = new Rect();
        this.dialog = dialog;
        // should draw divider?
        showDivider = dialog.getBoolean(
                R.bool.launcher_default_dialog_bool_title_divider_shown);
        if (showDivider) {
            topColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_top);
            bottomColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_bottom);
        }

        this.paint = new Paint();

        // Without this, a background-less LinearLayout skips onDraw and no divider appears.
        setWillNotDraw(false);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showDivider) {
            getDrawingRect(rect);
            // Example: with rect.bottom 100 and heights 1 and 2, drawing starts at row 97; row 97
            // gets the top color and rows 98 and 99 get the bottom color.
            int y = rect.bottom - dialog.dividerTopHeight - dialog.dividerBottomHeight;
            final int max = y + dialog.dividerTopHeight;

            paint.setColor(topColor);
            while (y < max) {
                canvas.drawLine(rect.left, y, rect.right, y, paint);
                y++;
            }

            // y already equals max here, so the bottom band continues directly below the top band.
            paint.setColor(bottomColor);
            final int maxBottom = max + dialog.dividerBottomHeight;
            while (y < maxBottom) {
                canvas.drawLine(rect.left, y, rect.right, y, paint);
                y++;
            }
        }
    }
}
