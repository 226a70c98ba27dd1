/*
 * Tap handler for GallerySubView rows, reading the tapped item from gallerySubView.adapter and the
 * edit-mode flag from its pageListener. A directory is listed with the stored sort type and the
 * view's sortHelper. Any other item opens through a view intent whose data is the file's URI from
 * FileUtils.getFileUri.
 */
package com.tencent.qfilemanager.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.command.FileCommands;
import com.tencent.qfilemanager.model.Directory;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.MimeTypeHelper;

import java.io.File;

/**
 * Opens a tapped gallery item. Directories go through FileCommands.listFiles; anything else is
 * handed to an ACTION_VIEW intent.
 */
final class GallerySubViewItemClickListener implements AdapterView.OnItemClickListener {
    final GallerySubView gallerySubView;

    GallerySubViewItemClickListener(GallerySubView main) {
        gallerySubView = main;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Taps are ignored in edit mode (isSelectionMode), or when the adapter is missing
        // or empty, so getItemAt is never reached with nothing to index.
        if (gallerySubView.pageListener.isSelectionMode() || gallerySubView.adapter == null
				|| gallerySubView.adapter.getCount() == 0) {
			return;
		}

        // The adapter can still return null for a position, and such a tap is dropped.
        FileSystemObject entity = gallerySubView.adapter.getItemAt(position);
        if (entity == null)
            return;

		if (entity instanceof Directory) {
			String path = entity.getPath();
			// Any throwable from listing is printed and swallowed, so a failed listing leaves the
			// screen as it was.
			try {
				int sortMode = FileManagerApplication.getInstance().getDataHelper().getSortType();
				FileCommands.listFiles(gallerySubView.getContext(), path, sortMode, gallerySubView.sortHelper);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			String mimeType = MimeTypeHelper.getMimeType(gallerySubView.getContext(), entity);
            File file = new File(entity.getPath());
            // Without a MIME type only the URI is set, which leaves the intent's type unset.
            if (mimeType != null) {
                intent.setDataAndType(FileUtils.getFileUri(gallerySubView.getContext(), file), mimeType);
            } else {
                intent.setData(FileUtils.getFileUri(gallerySubView.getContext(), file));
            }

			// If starting the activity throws, for example because no app handles the intent, a
			// short toast is shown instead.
			try {
				gallerySubView.getContext().startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(gallerySubView.getContext(), R.string.toast_cannot_open_file, Toast.LENGTH_SHORT).show();
			}
		}
    }
}
