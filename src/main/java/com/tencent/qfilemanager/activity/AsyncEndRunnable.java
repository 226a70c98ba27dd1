/*
 * Finishes an asynchronous search on the fragment. In search mode 2 it either shows the results or
 * a failed-search view, hides the progress dialog, and then marks the search as ended.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.ui.FileListView;
import qrom.component.log.LogUtils;

final class AsyncEndRunnable implements Runnable {
    final SubViewFragment fragment;
    final FileListView fileListView;
    AsyncEndRunnable(SubViewFragment fragment, FileListView fileListView) {
        this.fragment = fragment;
        this.fileListView = fileListView;
    }

    @Override
    public final void run() {
        try {
            if (fragment.searchMode == 2) {
                // With no results the list is not refreshed; the failure view is shown instead.
                // The progress dialog is hidden in both branches.
                if (fragment.searchResultList.size() > 0) {
                    fragment.refreshSearchResult(fragment.searchKeyword);
                } else {
                    fileListView.showSearchFailed();
                }
                fragment.hideProgressDialog();
            }

            // The search ends (searchMode 3) in every mode. Any Throwable is logged and does not
            // propagate out of run.
            fragment.searchMode = 3;
        } catch (Throwable e) {
            LogUtils.e("SubViewFragment", "onAsyncEnd method fails" + e);
        }

    }
}
