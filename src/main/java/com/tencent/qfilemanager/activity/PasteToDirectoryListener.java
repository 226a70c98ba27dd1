/*
 * Confirm handler of the file-tree target picker for a move: it reads the chosen directory,
 * validates it, clears the current page's selection, shows a move progress dialog, and starts the
 * move through FileCommands, passing the returned command id to the progress manager. Entities
 * with data type 1 and extra type 1 move grouped by path with cached listings; others move the raw
 * item list. The picker is dismissed on every path except a null selection list.
 */
package com.tencent.qfilemanager.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.cache.FileCache;
import com.tencent.qfilemanager.model.Directory;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.command.FileCommands;
import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.FileTreeViewDialog;
import com.tencent.qfilemanager.util2.FileUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.LogUtils;

final class PasteToDirectoryListener
    implements android.view.View.OnClickListener
{

    final FileTreeViewDialog fileTreeDialog;
    final SubViewFragment subViewFragment;

    PasteToDirectoryListener(SubViewFragment subviewfragment, FileTreeViewDialog filetreeviewdialog)
    {
        subViewFragment = subviewfragment;
        fileTreeDialog = filetreeviewdialog;
    }

    @Override
    public final void onClick(View view)
    {
        String targetPath = fileTreeDialog.getSelectedPath();
        // An empty or null target path shows a toast and closes the picker before any selection is
        // read.
        if (TextUtils.isEmpty(targetPath)) {
            Toast.makeText(FileManagerApplication.getInstance(), R.string.toast_noselect_directory, Toast.LENGTH_SHORT).show();
            fileTreeDialog.dismiss();
            return;
        }
        BasePageView basepageview = subViewFragment.getCurrentPageView();
        List list = basepageview.getSelectedItems();
        // A null selection list ends the click without dismissing the picker.
        if (list != null) {
            basepageview.clearSelection();
            int i = subViewFragment.currentEntity.getFileDataType();
            int j = subViewFragment.currentEntity.getExtraType();
            // The subtree check runs only when the data type is not 1, and it comes after
            // clearSelection, so a refused paste has already cleared the selection.
            if (i != 1)
            {
                // A directory cannot be pasted into its own subtree
                Iterator iterator = list.iterator();
                while (iterator.hasNext())
                {
                    FileSystemObject filesystemobject = (FileSystemObject)iterator.next();
                    // Only Directory items are checked; plain files pass, and the first offending
                    // directory stops the loop with a toast.
                    if ((filesystemobject instanceof Directory) && FileUtils2.isChildPath(filesystemobject.getPath(), targetPath))
                    {
                        Toast.makeText(FileManagerApplication.getInstance(), R.string.toast_cannot_copyto_subdir, Toast.LENGTH_SHORT).show();
                        fileTreeDialog.dismiss();
                        return;
                    }
                }
            }
            // Progress starts with the item count before any move, and setProgramId then receives
            // the command id the move returns.
            subViewFragment.progressDialogManager.showMoveDialog(list.size());
            // i still holds the data type at this test; the loop below then takes it over as its
            // counter.
            if (i == 1 && j == 1)
            {
                // Items are grouped by their getPath() path. Items sharing a path collapse into
                // one map entry holding that path's cached file list.
                HashMap hashmap = new HashMap();
                FileCache filecache = FileManagerApplication.getInstance().getFilesCache();
                for (i = 0; i < list.size(); i++)
                {
                    String path = ((FileSystemObject)list.get(i)).getPath();
                    hashmap.put(path, filecache.getFilesInDir(path));
                }

                try
                {
                    LogUtils.d("SubViewFragment", (new StringBuilder()).append("onCopy, list.size()=").append(list.size()).append(", targetPath=").append(targetPath).toString());
                    // i is reused here to hold the command id rather than the data type.
                    i = FileCommands.moveGroups(hashmap, targetPath, subViewFragment);
                    subViewFragment.progressDialogManager.setProgramId(i);
                }
                catch (Throwable throwable)
                {
                    // A thrown move is only printed, and setProgramId is skipped for it.
                    throwable.printStackTrace();
                }
            }
            else
            {
                try
                {
                    LogUtils.d("SubViewFragment", (new StringBuilder()).append("onCut, list.size()=").append(list.size()).append(", targetPath=").append(targetPath).toString());
                    // A failure thrown here is only printed, and setProgramId is not called for
                    // it.
                    i = FileCommands.moveFiles(list, targetPath, subViewFragment);
                    subViewFragment.progressDialogManager.setProgramId(i);
                }
                catch (Throwable throwable1)
                {
                    throwable1.printStackTrace();
                }
            }
            // Dismissal comes after the move call returns or fails, on both branches.
            fileTreeDialog.dismiss();
        }
    }
}
