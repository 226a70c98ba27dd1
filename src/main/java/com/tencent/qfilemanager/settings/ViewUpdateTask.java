/*
 * Runnable that gives a position and item list to the view's version-info handler and then
 * dismisses its loading dialog, so the dialog stays up until the content is in place.
 */
package com.tencent.qfilemanager.settings;

import java.util.ArrayList;

final class ViewUpdateTask implements Runnable {

    final UpdateSettingView view;
    final int position;
    final ArrayList items;

    ViewUpdateTask(UpdateSettingView view, int position, ArrayList items) {
        this.view = view;
        this.position = position;
        this.items = items;
    }

    @Override
    public void run() {
        this.view.onVersionInfoUpdated(position, items);
        this.view.dismissLoadingDialog();
    }
}
