/*
 * Runnable wrapper that asks the activity to refresh the classify tab fragment's UI; whether
 * anything changes is decided by refreshClassifyTabFragmentUIIfNeeded.
 */
package com.tencent.qfilemanager.activity;

final class RefreshClassifyRunnable
    implements Runnable
{

    final FileManagerActivity activity;

    RefreshClassifyRunnable(FileManagerActivity filemanageractivity)
    {
        activity = filemanageractivity;
    }

    @Override
    public final void run()
    {
        activity.refreshClassifyTabFragmentUIIfNeeded();
    }
}
