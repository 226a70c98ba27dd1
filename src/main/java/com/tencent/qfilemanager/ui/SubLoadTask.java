/*
 * Asks the app's files cache for the entries of gallery.currentPath and sorts them with
 * GallerySubView.sortedCopy. The list goes to gallery.adapter. The task also sets which of the
 * page's grid, empty icon and empty tips is visible, so those views and the adapter are shared
 * with GallerySubView.
 */
package com.tencent.qfilemanager.ui;

import android.view.View;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.util2.AsyncTaskBase;

import java.util.List;

/**
 * Reads the cached files of the sub page's folder, sorted, in the background; then shows the grid,
 * or the empty state, on the UI thread.
 */
final class SubLoadTask extends AsyncTaskBase {
    /**
     * doInBackground reads only its currentPath, and onPostExecute works on its views and adapter.
     */
    final GallerySubView gallery;

    SubLoadTask(GallerySubView view) {
        gallery = view;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return GallerySubView.sortedCopy(FileManagerApplication.getInstance().getFilesCache()
                .getFilesInDir(gallery.currentPath));
    }

    @Override
    protected final void onPostExecute(Object result) {
        List files = (List) result;
        // The empty state is cleared and the grid shown first, so a reload after an empty folder
        // does not keep the old icon and tip.
        gallery.emptyIconView.clearAnimation();
        gallery.emptyIconView.setVisibility(View.GONE);
        gallery.emptyTipsView.setVisibility(View.GONE);
        gallery.gridView.setVisibility(View.VISIBLE);

        // setItems copies the list, turning null into empty, and drops the selection;
        // notifyDataSetChanged makes the grid rebuild its cells.
        gallery.adapter.setItems(files);
        gallery.adapter.notifyDataSetChanged();

        // With no files the grid stays visible but holds no cells, and the icon and tip appear as
        // well.
        if (files == null || files.isEmpty()) {
            gallery.emptyIconView.setVisibility(View.VISIBLE);
            gallery.emptyIconView.setImageDrawable(gallery.getResources().getDrawable(
                    R.drawable.ic_no_file));
            gallery.emptyTipsView.setVisibility(View.VISIBLE);
            gallery.emptyTipsView.setText(R.string.text_no_file);
        }
    }
}
