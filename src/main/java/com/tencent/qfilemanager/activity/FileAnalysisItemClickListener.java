/*
 * Turns a tapped file-analysis row into a new entity whose type is the row's position and whose
 * title is the row's title, marks it extra type 15, and pushes it onto the fragment's view stack.
 */
package com.tencent.qfilemanager.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qfilemanager.model.FileIconInfo;
import com.tencent.qfilemanager.model.entity.BaseEntity;

import qrom.component.log.LogUtils;

final class FileAnalysisItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SubViewFragment subViewFragment;

    FileAnalysisItemClickListener(SubViewFragment subviewfragment)
    {
        subViewFragment = subviewfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        FileIconInfo fileiconinfo = (FileIconInfo)adapterview.getItemAtPosition(i);
        if (fileiconinfo != null)
        {
            subViewFragment.currentEntity = new BaseEntity(fileiconinfo.getPosition(), fileiconinfo.getTitle());
            subViewFragment.currentEntity.setExtraType(15);
            // Position 12 opens at level 4; every other position opens at level 3.
            if (fileiconinfo.getPosition() == 12)
            {
                subViewFragment.currentEntity.setLevel(4);
            } else
            {
                subViewFragment.currentEntity.setLevel(3);
            }
            subViewFragment.pushEntityView(subViewFragment.currentEntity, true);
            // Logging follows the push, so the logged entity is the one just pushed.
            LogUtils.d("SubViewFragment", (new StringBuilder("mFileAnalysisItemClicker, onItemClick, ")).append(subViewFragment.currentEntity.toString()).toString());
        }
    }
}
