/*
 * Runnable that pushes a prepared entry list into a FileListView together with the fragment's
 * currentEntity. The entity is read when the runnable runs, not when it is built.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.ui.FileListView;

import java.util.List;

final class UpdateListRunnable implements Runnable {

    final SubViewFragment fragment;
    final FileListView listView;
    final List entries;

    UpdateListRunnable(SubViewFragment fragment, FileListView listView, List entries) {
        this.fragment = fragment;
        this.listView = listView;
        this.entries = entries;
    }

    @Override
    public final void run() {
        listView.updateList(entries, fragment.currentEntity);
    }

}
