/*
 * Opens the folder behind a tapped download-category row: the row's position indexes the download
 * folder config, and the resulting path becomes a new level-4 directory entity pushed onto the
 * fragment's view stack.
 */
package com.tencent.qfilemanager.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.cache.ClassifiedFolderManager;
import com.tencent.qfilemanager.model.FileIconInfo;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.util2.StorageVolumes;

import qrom.component.log.LogUtils;

final class DownloadItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SubViewFragment subViewFragment;

    DownloadItemClickListener(SubViewFragment subviewfragment)
    {
        subViewFragment = subviewfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        FileIconInfo fileiconinfo = (FileIconInfo)adapterview.getItemAtPosition(i);
        ClassifiedFolderManager downloadconfig = FileManagerApplication.getInstance().getDownloadDataConfig();
        // A null row item or a missing config makes the click do nothing.
        if (fileiconinfo != null && downloadconfig != null)
        {
            String path = downloadconfig.getFolderPath(fileiconinfo.getPosition());
            // The entity is titled by the storage volume name of the path and gets extra type 14
            // plus the extra path, the same fields the directory-opening callbacks in
            // SubViewCallbackImpl set.
            subViewFragment.currentEntity = new BaseEntity(10, StorageVolumes.getVolumeName(path));
            subViewFragment.currentEntity.setExtraType(14);
            subViewFragment.currentEntity.setExtraPath(path);
            subViewFragment.currentEntity.setLevel(4);
            LogUtils.d("SubViewFragment", (new StringBuilder("mDownloadItemClicker, onItemClick, ")).append(subViewFragment.currentEntity.toString()).toString());
            subViewFragment.pushEntityView(subViewFragment.currentEntity, true);
        }
    }
}
