/*
 * Runnable that calls the activity's updateUi when run, so a handler or thread can schedule the UI
 * update.
 */
package com.tencent.qfilemanager.activity;

final class UpdateUiRunnable
    implements Runnable
{

    final FileManagerActivity activity;

    UpdateUiRunnable(FileManagerActivity filemanageractivity)
    {
        activity = filemanageractivity;
    }

    @Override
    public final void run()
    {
        activity.updateUi();
    }
}
