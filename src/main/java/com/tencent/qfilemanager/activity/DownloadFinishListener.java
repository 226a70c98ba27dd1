/*
 * When download folder data finishes loading, refreshes the application's download config and, if
 * the activity's handler exists, posts a RefreshRunnable so the UI update runs on that handler's
 * thread.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.cache.FinishListener;

import qrom.component.log.LogUtils;

final class DownloadFinishListener
    implements FinishListener
{

    final FileManagerActivity activity;

    DownloadFinishListener(FileManagerActivity filemanageractivity)
    {
        activity = filemanageractivity;
    }

    @Override
    public final void onFinish()
    {
        LogUtils.d("FileManagerActivity", "onFinish().");
        FileManagerApplication.getInstance().getDownloadDataConfig().refresh();
        // A null handler skips only the UI refresh; the config refresh above has already happened.
        if (activity.handler != null)
        {
            activity.handler.post(new RefreshRunnable(this));
        }
    }
}
