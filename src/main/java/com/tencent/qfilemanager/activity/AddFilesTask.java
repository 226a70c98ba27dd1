/*
 * Turns a list of Files into entries and removes them from the app's data helper and files cache.
 * When the fragment shows data type 11 and has search results, it also drops the matching results
 * from the fragment's search list. doInBackground casts its params to a List array and passes them
 * to addFiles. onPostExecute hands the null result to onAddFilesDone, which hides the progress
 * dialog and reloads the view that fits the current data type. The task reads and changes the
 * fragment's currentEntity and searchResultList, so both must be set before it runs.
 */
package com.tencent.qfilemanager.activity;

import android.text.TextUtils;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.AsyncTaskBase;
import com.tencent.qfilemanager.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class AddFilesTask extends AsyncTaskBase {

    final SubViewFragment fragment;

    AddFilesTask(SubViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only the first array element is read, so the task must be started with the file list as
        // its first argument. A null list makes addFiles do nothing, but the done step still runs.
        return addFiles((List[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        onAddFilesDone((Void) result);
    }

    private Void addFiles(List ... files) {
        List<File> list = files[0];
        if (list != null) {
            List<FileSystemObject> entriesInList = new ArrayList<FileSystemObject>();
            for (File file : list) {
                // Null files and files with an empty path are skipped, so they never become
                // entries and are not removed from either store.
                if (file != null && !TextUtils.isEmpty(file.getPath())) {
                    FileSystemObject entry = FileUtils.createEntry(file.getPath(),
                            file.getName(), false, 0L, null, false);
                    entriesInList.add(entry);
                }
            }

            FileManagerApplication.getInstance().getDataHelper().removePaths(entriesInList);
            FileManagerApplication.getInstance().getFilesCache().removeFiles(entriesInList);

            if (fragment.currentEntity.getFileDataType() == 11 &&
                    fragment.searchResultList != null && fragment.searchResultList.size() > 0) {
                // Search results whose path is one of these absolute paths are dropped.
                HashSet<String> paths = new HashSet<String>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        paths.add(list.get(i).getAbsolutePath());
                    }
                }

                // Matches are gathered first and removed after the loop, because removing from the
                // list while iterating it would throw a ConcurrentModificationException.
                List<FileSystemObject> needRemove = new ArrayList<FileSystemObject>();
                for (FileSystemObject fso : (List<FileSystemObject>) fragment.searchResultList) {
                    if (paths.contains(fso.getPath())) {
                        needRemove.add(fso);
                    }
                }

                fragment.searchResultList.removeAll(needRemove);
            }
        }
        return null;
    }

    private void onAddFilesDone(Void result) {
        fragment.hideProgressDialog();
        // Type 11 reruns the stored search keyword, type 16 reloads the residual files, and every
        // other type refreshes the current view.
        if (fragment.currentEntity.getFileDataType() == 11) {
            fragment.refreshSearchResult(fragment.searchKeyword);
        } else if (fragment.currentEntity.getFileDataType() == 16) {
            fragment.loadResidualFiles();
        } else {
            fragment.refreshCurrentView();
        }
    }

}
