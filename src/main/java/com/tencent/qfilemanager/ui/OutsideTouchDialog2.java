/*
 * Dialog that cancels itself when a touch goes down outside its content, using the owning
 * FileTreeViewDialog for the checks.
 */
package com.tencent.qfilemanager.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.tencent.qfilemanager.FileManagerApplication;

final class OutsideTouchDialog2 extends Dialog {
    final FileTreeViewDialog dialog;

    public OutsideTouchDialog2(FileTreeViewDialog dialog, Context context, int theme) {
        super(context, theme);
        this.dialog = dialog;
    }


    public final boolean onTouchEvent(MotionEvent event) {
        // Cancelling needs every condition to hold: both cancel flags, showing, ACTION_DOWN, and a
        // point outside the content. Otherwise Dialog's default handling runs.
        if (!dialog.cancelable || !isShowing() || !dialog.isCancelable()
                || event.getAction() != MotionEvent.ACTION_DOWN
                || !dialog.isOutsideContent(FileManagerApplication.getInstance(), event)) {
            return super.onTouchEvent(event);
        } else {
            cancel();
            return true;
        }
    }

}
