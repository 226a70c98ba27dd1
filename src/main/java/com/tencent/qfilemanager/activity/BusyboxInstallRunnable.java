/*
 * Installs the bundled busybox raw resource through the activity, but only after RootChecker is
 * initialised with the application context and reports the device as rooted.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.util.RootChecker;

final class BusyboxInstallRunnable
    implements Runnable
{

    final FileManagerActivity activity;

    BusyboxInstallRunnable(FileManagerActivity filemanageractivity)
    {
        activity = filemanageractivity;
    }

    @Override
    public final void run()
    {
        RootChecker.initialize(activity.getApplicationContext());
        if (RootChecker.isRooted())
        {
            activity.installRawFile(R.raw.busybox, "busybox", false, true);
        }
    }
}
