/*
 * Adds or removes the current page's selected items in the app's data helper, depending on a
 * Boolean flag, then clears the selection and refreshes. doInBackground casts its params to a
 * Boolean array for updateSelection, and onPostExecute passes the null result to
 * onSelectionUpdated. Both steps read the fragment's current page view and currentEntity, and the
 * selection is only cleared after the paths have been updated.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.AsyncTaskBase;

import java.util.List;

final class SelectionTask extends AsyncTaskBase {

    final SubViewFragment fragment;

    SelectionTask(SubViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return updateSelection((Boolean[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        onSelectionUpdated((Void) result);
    }

    private Void updateSelection(Boolean... params) {
        List<FileSystemObject> list = fragment.getCurrentPageView().getSelectedItems();
        if (list != null) {
            // The first parameter must be a non-null Boolean. True adds the paths and false
            // removes them; a null value would throw on unboxing.
            if (params[0].booleanValue()) {
                FileManagerApplication.getInstance().getDataHelper().addPaths(list);
            } else {
                FileManagerApplication.getInstance().getDataHelper().removePaths(list);
            }

            // For type 11 with a non-empty search result, the items' in-memory favourite flag is
            // also set to match.
            if (fragment.currentEntity.getFileDataType() == 11
                    && fragment.searchResultList != null && fragment.searchResultList.size() > 0) {
                for (FileSystemObject object : list) {
                    object.setFavorite(params[0].booleanValue());
                }
            }
        }
        return null;
    }

    private void onSelectionUpdated(Void result) {
        fragment.getCurrentPageView().clearSelection();
        // For type 11 the search is rerun only when results exist. An empty or null result list
        // leaves the view unchanged, though the selection is still cleared.
        if (fragment.currentEntity.getFileDataType() == 11) {
            if (fragment.searchResultList != null && fragment.searchResultList.size() > 0) {
                fragment.refreshSearchResult(fragment.searchKeyword);
            }
        } else {
            fragment.refreshCurrentView();
        }
    }

}
