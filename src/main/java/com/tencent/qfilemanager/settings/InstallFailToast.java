/*
 * Runnable that shows a long toast with the install-failure message in the context it was given,
 * so the message can be posted onto a thread with a looper.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.widget.Toast;

import com.tencent.qfilemanager.R;

final class InstallFailToast implements Runnable {

    final SettingUpdateManager manager;
    final Context context;

    InstallFailToast(SettingUpdateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.install_faild_msg, Toast.LENGTH_LONG).show();
    }
}
