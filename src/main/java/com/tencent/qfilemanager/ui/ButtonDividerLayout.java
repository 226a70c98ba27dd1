/*
 * A LinearLayout that paints divider lines beneath its children when the dialog's button-divider
 * boolean resource is true. It draws a horizontal band of dividerTopHeight rows at its top edge,
 * plus vertical separators chosen by bits 0x80 or 0x100 of the static QubeAlertDialogV2.type. The
 * divider colors are read once from the owning QubeAlertDialogV2 in the constructor. The heights
 * are read from it on every draw, so changes to them show at the next redraw.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.tencent.qfilemanager.R;

final class ButtonDividerLayout extends LinearLayout {

    private int dividerTopColor;
    private int dividerBottomColor;
    private boolean showDivider = false;
    final QubeAlertDialogV2 dialog;
    private Paint paint;
    private Rect rect;

    public ButtonDividerLayout(QubeAlertDialogV2 dialog, Context context) {
        super(context);
        this.dialog = dialog;

        // should draw divider?
        showDivider = dialog.getBoolean(
                R.bool.launcher_default_dialog_bool_button_divider_shown);
        // Colors are read only when the divider is shown, and onDraw checks the same flag, so
        // unset colors are never painted.
        if (showDivider) {
            dividerTopColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_top);
            dividerBottomColor = dialog.getColor(R.color.launcher_default_dialog_color_divider_bottom);
        }

        this.paint = new Paint();
        this.rect = new Rect();

        // A LinearLayout without a background sets willNotDraw and skips onDraw; clearing the flag
        // makes the divider code run.
        setWillNotDraw(false);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showDivider) {
            // draw top divider
            getDrawingRect(rect);
            // Each loop pass draws one full-width, one-pixel line; for example, with rect.top 0
            // and dividerTopHeight 2, rows 0 and 1 are painted.
            int drawY = rect.top;
            final int maxY = drawY + dialog.dividerTopHeight;

            paint.setColor(dividerTopColor);
            while (drawY < maxY) {
                canvas.drawLine(rect.left + 0, drawY, rect.right + 0, drawY, paint);
                drawY++;
            }

            // Bit 0x80 is tested first, so when both bits are set only the single centered
            // separator is drawn.
            if ((QubeAlertDialogV2.type & 0x80) > 0) {
                // draw left divider
                drawY = rect.centerX() - (dialog.dividerTopHeight + dialog.dividerBottomHeight)/2;
                final int maxX = drawY + dialog.dividerTopHeight;
                paint.setColor(dividerTopColor);
                while (drawY < maxX) {
                    canvas.drawLine(drawY, rect.top + 1, drawY, rect.bottom - 1, paint);
                    drawY++;
                }

                // not draw right divider
            } else if ((QubeAlertDialogV2.type & 0x100) > 0) {
                // draw left divider
                drawY = rect.centerX() - (dialog.dividerTopHeight + dialog.dividerBottomHeight)/3;
                // With centerX 200 and both heights 2, integer division gives 4/3 = 1, so this
                // separator starts at x 199; the next one starts at 200 - 8/3 = 198.
                final int maxLeftX = drawY + dialog.dividerTopHeight;
                paint.setColor(dividerTopColor);
                while (drawY < maxLeftX) {
                    canvas.drawLine(drawY, rect.top + 1, drawY, rect.bottom - 1, paint);
                    drawY++;
                }

                // draw middle divider
                drawY = rect.centerX() - (dialog.dividerTopHeight + dialog.dividerBottomHeight) * 2 / 3;
                final int maxMiddleX = drawY + dialog.dividerTopHeight;
                paint.setColor(dividerTopColor);
                while (drawY < maxMiddleX) {
                    canvas.drawLine(drawY, rect.top + 1, drawY, rect.bottom - 1, paint);
                    drawY++;
                }

            }
        }
    }
}
