package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.util2.AsyncTaskBase;

/**
 * Calls loadAllImages on the files cache in doInBackground. With no onPostExecute, nothing is
 * refreshed afterwards.
 */
final class FilesCacheClearTask extends AsyncTaskBase
{

    final FileManagerActivity activity;

    FilesCacheClearTask(FileManagerActivity filemanageractivity)
    {
        activity = filemanageractivity;
    }

    private static Void loadFilesCache(Void avoid[])
    {
        FileManagerApplication.getInstance().getFilesCache().loadAllImages();
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return loadFilesCache((Void[])aobj);
    }
}
