/*
 * Runs the hidden-file toggle as an AsyncTaskBase job, keeping the data helper call off the click
 * path, and returns null so the post step carries only the signal to refresh.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.util2.AsyncTaskBase;

/**
 * Toggles whether hidden files are shown (header menu) in doInBackground, then refreshes the
 * fragment's current view in onPostExecute.
 */
final class DataResetTask extends AsyncTaskBase
{

    final SubViewFragment subViewFragment;

    DataResetTask(SubViewFragment subviewfragment)
    {
        subViewFragment = subviewfragment;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return toggleHiddenFiles((Boolean[])aobj);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        refreshAfterClear((Void)obj);
    }

    private static Void toggleHiddenFiles(Boolean aboolean[])
    {
        // Each run flips the setting, so running the task twice restores the original state.
        FileManagerApplication.getInstance().getDataHelper().toggleShowHiddenFile();
        return null;
    }

    private void refreshAfterClear(Void void1)
    {
        subViewFragment.refreshCurrentView();
    }
}
