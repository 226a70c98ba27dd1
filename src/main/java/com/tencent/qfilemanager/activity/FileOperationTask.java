/*
 * Brings file caches up to date after a file operation, then refreshes the fragment. params[0]
 * lists removed files and params[1] added files, and either may be null. Removed files are dropped
 * from the data helper, the files cache and, while search results are shown, the search result
 * list. Added files are classified into the files cache. doInBackground returns null, and
 * onPostExecute hides the progress dialog and refreshes.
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

final class FileOperationTask extends AsyncTaskBase {
    final SubViewFragment fragment;

    FileOperationTask(SubViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Unchecked cast: index 0 holds the deletions and index 1 the additions.
        return updateCaches((List<File>[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        refreshAfterOperation((Void) result);
    }

    private Void updateCaches(List<File>... updateList) {
        List<File> deleteList = updateList[0];
        List<File> addList = updateList[1];
        List<FileSystemObject> entityList = null;
        if (deleteList != null) {
            entityList = new ArrayList<FileSystemObject>();
            for (File f : deleteList) {
                // Null files and files with an empty path are skipped.
                if (f != null && !TextUtils.isEmpty(f.getPath())) {
                    entityList.add(FileUtils.createFileEntry(f, FileUtils.formatSize(f.length()), false));
                }
            }
            FileManagerApplication.getInstance().getDataHelper().removePaths(entityList);
            FileManagerApplication.getInstance().getFilesCache().removeFiles(entityList);
            // 11 is the data type of search results
            if ((fragment.currentEntity.getFileDataType() == 11)
                    && (fragment.searchResultList != null) && (fragment.searchResultList.size() > 0)) {
                // Only search results whose path is one of the deleted paths are removed from the
                // list.
                HashSet<String> dirSet = new HashSet<String>();
                // Results are matched on exact path text, e.g. deleting /sdcard/a.txt removes only
                // a result whose getPath() is /sdcard/a.txt.
                for (int i = 0; i < deleteList.size(); i++) {
                    dirSet.add(deleteList.get(i).getAbsolutePath());
                }

                List<FileSystemObject> toRemove = new ArrayList<FileSystemObject>();
                for (FileSystemObject entity : (List<FileSystemObject>) fragment.searchResultList) {
                    if (dirSet.contains(entity.getPath())) {
                        toRemove.add(entity);
                    }
                }
                fragment.searchResultList.removeAll(toRemove);
            }
        }
        if (addList != null) {
            entityList = new ArrayList<FileSystemObject>();
            for (File f : addList) {
                if (f != null && !TextUtils.isEmpty(f.getPath())) {
                    entityList.add(FileUtils.createFileEntry(f, FileUtils.formatSize(f.length()), false));
                }
            }
            // Added files only go into the cache. The search list is rebuilt later by
            // refreshSearchResult.
            FileManagerApplication.getInstance().getFilesCache().classifyFiles(entityList);
        }
        return null;
    }

    private void refreshAfterOperation(Void param) {
        fragment.hideProgressDialog();
        // Search results are rebuilt from the stored keyword. Other views just reload.
        if (fragment.currentEntity.getFileDataType() == 11) {
            fragment.refreshSearchResult(fragment.searchKeyword);
        } else {
            fragment.refreshCurrentView();
        }
    }
}
