package com.tencent.qfilemanager.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.cache.FileCache;
import com.tencent.qfilemanager.model.FileRecord;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.AsyncTaskBase;
import com.tencent.qfilemanager.util2.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Fills gallery.folderRecords from the file cache in the background and marks the selected
 * records. It then shows the grid, or the empty state, on the UI thread.
 */
final class GalleryLoadTask extends AsyncTaskBase {
    final GalleryView gallery;

    GalleryLoadTask(GalleryView view) {
        gallery = view;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadFileItems((Void[])params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        updateViews((Void) result);
    }

    private Void loadFileItems(Void... params) {
        FileCache fileCache = FileManagerApplication.getInstance().getFilesCache();
        gallery.folderRecords = fileCache.getDirGroups();
        // With no groups or no selected entities there is nothing to mark, and records keep their
        // current hidden flags.
        if (gallery.folderRecords == null
                || gallery.selectedEntities == null
                || gallery.selectedEntities.isEmpty()) {
            return null;
        }

        // Mark the records whose files are among the selected entities.
        File f = null;
        FileSystemObject entity = null;
        // GalleryAdapter reads record.selected for the select icon. Matching depends on how
        // contains compares FileSystemObjects.
        for (FileRecord record : (List<FileRecord>) gallery.folderRecords) {
            f = new File(record.path);
            entity = FileUtils.createFileEntry(f, null, f.isHidden());
            record.selected = (entity != null && gallery.selectedEntities.contains(entity));
        }

        return null;
    }

    /**
     * The grid is shown first. The empty icon and tip come back only when there are no records.
     */
    private void updateViews(Void result) {
        gallery.emptyIconView.clearAnimation();
        gallery.emptyIconView.setVisibility(View.GONE);
        gallery.emptyTipsView.setVisibility(View.GONE);
        gallery.gridView.setVisibility(View.VISIBLE);

        // setItems copies the list, so later changes to folderRecords reach the adapter only on
        // the next load.
        gallery.adapter.setItems(gallery.folderRecords);
        gallery.adapter.notifyDataSetChanged();

        if (gallery.folderRecords == null || gallery.folderRecords.isEmpty()) {
            gallery.emptyIconView.setVisibility(View.VISIBLE);
            Drawable emptyDrawable = gallery.getResources().getDrawable(
                    R.drawable.ic_no_file);
            gallery.emptyIconView.setImageDrawable(emptyDrawable);
            gallery.emptyTipsView.setVisibility(View.VISIBLE);
            gallery.emptyTipsView.setText(R.string.text_no_file);
        }
    }
}
