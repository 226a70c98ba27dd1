/*
 * Confirm button handler for deletion: it takes the selected items of the fragment's current page,
 * clears the selection, opens a delete progress dialog sized to the item count, then starts the
 * delete through FileCommands and passes the returned command id to the progress manager. Entities
 * with data type 1 and extra type 1 delete per path with cached directory listings; every other
 * entity deletes the raw item list.
 */
package com.tencent.qfilemanager.activity;

import android.view.View;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.cache.FileCache;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.command.FileCommands;
import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.QubeAlertDialogV2;

import java.util.HashMap;
import java.util.List;

import qrom.component.log.LogUtils;

final class DeleteConfirmListener
    implements android.view.View.OnClickListener
{

    final QubeAlertDialogV2 confirmDialog;
    final SubViewFragment subViewFragment;

    DeleteConfirmListener(SubViewFragment subviewfragment, QubeAlertDialogV2 qubealertdialogv2)
    {
        subViewFragment = subviewfragment;
        confirmDialog = qubealertdialogv2;
    }

    @Override
    public final void onClick(View view)
    {
        BasePageView basepageview = subViewFragment.getCurrentPageView();
        List list = basepageview.getSelectedItems();
        // With no selection list the method returns before clearing anything, and the confirmation
        // dialog stays open.
        if (list == null)
        {
            return;
        }
        basepageview.clearSelection();
        // Example: three selected items open the progress dialog with a total of 3.
        subViewFragment.progressDialogManager.showDeleteDialog(list.size());
        int i = subViewFragment.currentEntity.getFileDataType();
        int j = subViewFragment.currentEntity.getExtraType();
        if (i == 1 && j == 1)
        {
            // Grouped as in paste: one entry per getPath() path, with duplicates collapsing into
            // one.
            HashMap hashmap = new HashMap();
            FileCache filecache = FileManagerApplication.getInstance().getFilesCache();
            i = 0;
            while (i < list.size()) 
            {
                String s = ((FileSystemObject)list.get(i)).getPath();
                // The map value is the files cache's listing for that path, looked up at the
                // moment of confirmation.
                hashmap.put(s, filecache.getFilesInDir(s));
                i++;
            }
            try
            {
                LogUtils.d("SubViewFragment", (new StringBuilder("onDelete, list.size()=")).append(list.size()).toString());
                // i is reused for the command id passed to setProgramId.
                i = FileCommands.deleteGroups(hashmap, subViewFragment);
                subViewFragment.progressDialogManager.setProgramId(i);
            }
            catch (Throwable throwable)
            {
                // A thrown delete is only printed and skips setProgramId. The dialog is still
                // dismissed below.
                throwable.printStackTrace();
            }
        } else
        {
            try
            {
                LogUtils.d("SubViewFragment", (new StringBuilder("onDelete, list.size()=")).append(list.size()).toString());
                i = FileCommands.deleteFiles(list, subViewFragment);
                subViewFragment.progressDialogManager.setProgramId(i);
            }
            catch (Throwable th)
            {
                th.printStackTrace();
            }
        }
        // Reached on both branches and after a caught failure, so the confirmation closes whenever
        // a selection list existed.
        confirmDialog.dismiss();
    }
}
