/*
 * Click listener that dismisses the owning QubeAlertDialogV2 whenever its view is clicked.
 */
package com.tencent.qfilemanager.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final QubeAlertDialogV2 dialog;

    DismissClickListener(QubeAlertDialogV2 v2) {
        dialog = v2;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
