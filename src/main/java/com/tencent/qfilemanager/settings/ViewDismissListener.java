package com.tencent.qfilemanager.settings;

import android.content.DialogInterface;

final class ViewDismissListener implements DialogInterface.OnDismissListener {

    final UpdateSettingView view;
    ViewDismissListener(UpdateSettingView view) {
        this.view = view;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // When the dialog is dismissed, passes null to the view through access$1100.
        UpdateSettingView.access$1100(view, null);
    }

}
