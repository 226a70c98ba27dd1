/*
 * Click listener that dismisses the owning FileTreeViewDialog, whichever view it is attached to.
 */
package com.tencent.qfilemanager.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener2 implements OnClickListener {
    final FileTreeViewDialog dialog;
    
    DismissClickListener2(FileTreeViewDialog dialog) {
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }

}
