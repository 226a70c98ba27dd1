/*
 * Builds a file entry, with its formatted size, for each usable File in a list and gives the
 * entries to the app's files cache to classify. It then hides the fragment's progress dialog and
 * refreshes the current view. doInBackground passes its params as a List array to cacheFiles, and
 * onPostExecute hands the null result to onCacheFilesDone.
 */
package com.tencent.qfilemanager.activity;

import android.text.TextUtils;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.AsyncTaskBase;
import com.tencent.qfilemanager.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class CacheFilesTask extends AsyncTaskBase {

    final SubViewFragment fragment;

    CacheFilesTask(SubViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return cacheFiles((List[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        onCacheFilesDone((Void) result);
    }

    private static Void cacheFiles(List ... files) {
        // Only the first list is used. A null list skips classification, but the done step still
        // hides the dialog and refreshes.
        List<File> list = files[0];
        if (list != null) {
            List<FileSystemObject> fileEntryList = new ArrayList<FileSystemObject>();
            for (File file : list) {
                // Null files and files with empty paths are left out, so classifyFiles can receive
                // an empty list.
                if (file != null && !TextUtils.isEmpty(file.getPath())) {
                    fileEntryList.add(FileUtils.createFileEntry(file, FileUtils.formatSize(file.length()), false));
                }
            }
            FileManagerApplication.getInstance().getFilesCache().classifyFiles(fileEntryList);
        }
        return null;
    }

    private void onCacheFilesDone(Void result) {
        fragment.hideProgressDialog();
        fragment.refreshCurrentView();
    }

}
