/*
 * Click handler that asks the owning settings view's navigator to go back, and does nothing when
 * no navigator is set.
 */
package com.tencent.qfilemanager.settings;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
    final BaseSettingView view;

    BackButtonListener(BaseSettingView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        if (view.listener != null) {
            (view.listener).canGoBack();
        }
    }
}
