/*
 * Confirm handler for the copy-destination tree dialog. With no target selected, it shows a toast
 * and closes. Otherwise it takes the current page's selected items and clears the selection.
 * Unless the data type is 1, it refuses to copy a directory into its own subtree. It then shows
 * the copy progress and starts either a grouped copy or a plain file copy through FileCommands.
 * The returned code becomes the progress dialog's program id, and the tree dialog is dismissed
 * once the command has been started.
 */
package com.tencent.qfilemanager.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.cache.FileCache;
import com.tencent.qfilemanager.command.FileCommands;
import com.tencent.qfilemanager.model.Directory;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.FileTreeViewDialog;
import com.tencent.qfilemanager.util2.FileUtils2;

import java.util.HashMap;
import java.util.List;

import qrom.component.log.LogUtils;

final class CopyToTargetClick implements View.OnClickListener {

    final SubViewFragment fragment;
    final FileTreeViewDialog dialog;

    CopyToTargetClick(SubViewFragment fragment, FileTreeViewDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String targetPath = dialog.getSelectedPath();
        if (TextUtils.isEmpty(targetPath)) {
            Toast.makeText(FileManagerApplication.getInstance(),
                    R.string.toast_noselect_directory, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else {
            BasePageView currentPageView = fragment.getCurrentPageView();
            // A null selection leaves the tree dialog open and does nothing else, not even
            // clearing the selection.
            List<FileSystemObject> list = currentPageView.getSelectedItems();
            if(list != null){
                currentPageView.clearSelection();
                int dataType = fragment.currentEntity.getFileDataType();
                int extraType = fragment.currentEntity.getExtraType();

                // 目录不能复制到它自己的子目录下
                if (dataType != 1) {
                    // Only Directory items are tested, and plain files pass for any target. The
                    // loop stops at the first refused directory and toasts and dismisses before
                    // any progress dialog or copy starts. The selection has already been cleared
                    // by then.
                    for (FileSystemObject object : list) {
                        if ((object instanceof Directory)
                                && FileUtils2.isChildPath(object.getPath(), targetPath)) {
                            Toast.makeText(FileManagerApplication.getInstance(),
                                    R.string.toast_cannot_copyto_subdir, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        }
                    }
                }

                // The progress dialog is sized by the number of selected items, even in the
                // grouped branch, where each item stands for a folder of files.
                fragment.progressDialogManager.showCopyDialog(list.size());

                // For type 1 with extra type 1, the cached files in each item's folder are copied,
                // grouped by folder path. Items sharing a path collapse to one map entry.
                if (dataType == 1 && extraType == 1) {
                    HashMap<String, List<String>> groups = new HashMap<String, List<String>>();
                    FileCache cache = FileManagerApplication.getInstance().getFilesCache();
                    for (int i = 0; i < list.size(); i++) {
                        FileSystemObject object = list.get(i);
                        String folderPath = object.getPath();
                        // Each folder's file list comes from the app's files cache, looked up by
                        // the item's path.
                        List<String> files = cache.getFilesInDir(folderPath);
                        groups.put(folderPath, files);
                    }

                    try {
                        LogUtils.debug("SubViewFragment", "onCopy, list.size()=" + list.size()
                                + ", targetPath=" + targetPath);

                        // copyGroups receives the whole map at once, so one program id covers
                        // every folder in the copy.
                        int errCode = FileCommands.copyGroups(groups, targetPath, fragment);
                        fragment.progressDialogManager.setProgramId(errCode);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                } else {
                    try {
                        LogUtils.debug("SubViewFragment", "onCopy, list.size()=" + list.size()
                                + ", targetPath=" + targetPath);

                        int errCode = FileCommands.copyFiles(list, targetPath, fragment);
                        fragment.progressDialogManager.setProgramId(errCode);
                    } catch (Throwable t) {
                        // A failure is only printed, so setProgramId is skipped and the progress
                        // dialog has no command to stop.
                        t.printStackTrace();
                    }
                }
                // The tree dialog is dismissed after either branch, including when the copy call
                // threw.
                dialog.dismiss();
            }
        }
    }

}
