/*
 * On click, cancels all update downloads with the state display on, then sets the detail view to
 * status 0 and progress 0 and restores its available state. The cancel runs on its own thread, and
 * the view is updated without waiting for it.
 */
package com.tencent.qfilemanager.settings;

import android.view.View;

import com.tencent.qfilemanager.FileManagerApplication;

final class UpdateDetailClickListener implements View.OnClickListener {
    final UpdateDetailSettingView view;

    UpdateDetailClickListener(UpdateDetailSettingView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        FileManagerApplication.getInstance().getUpdateManager().cancelDownloads(true);
        view.applyStatus(0, 0);
        view.resetToAvailable();
    }
}
