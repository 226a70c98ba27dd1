package com.tencent.qfilemanager.settings;

import android.content.DialogInterface;

final class ViewDismissListener implements DialogInterface.OnDismissListener {

    final UpdateSettingView view;
    ViewDismissListener(UpdateSettingView view) {
        this.view = view;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Once the dialog is dismissed the view drops it, so the next check builds a new one.
        view.processDialog = null;
    }

}
