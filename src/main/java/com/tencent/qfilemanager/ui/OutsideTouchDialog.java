/*
 * A Dialog that cancels itself on an ACTION_DOWN outside the owning QubeAlertDialogV2's area. This
 * happens only when that dialog allows cancel-on-outside-touch, is cancelable and this dialog is
 * showing. Every other touch goes to Dialog's default handling.
 */
package com.tencent.qfilemanager.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.tencent.qfilemanager.FileManagerApplication;

final class OutsideTouchDialog extends Dialog {
    final QubeAlertDialogV2 dialog;

    public OutsideTouchDialog(QubeAlertDialogV2 dialog, Context context, int theme) {
        super(context, theme);
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (dialog.cancelOnTouchOutside && isShowing() && dialog.isCancelable()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (dialog.isTouchOutside(FileManagerApplication.getInstance(), event)) {
                    // Returning true consumes the touch, so default handling does not run after
                    // the cancel.
                    cancel();
                    return true;
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
