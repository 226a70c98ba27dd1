/*
 * Implements SubViewCallback by driving SubViewFragment's shared state: selection events show or
 * hide the bottom menu and select bar, and directory opens store the list position on the old
 * entity and replace currentEntity with a new extra type 14 entity carrying the opened path.
 * Real-list opens only push the entity onto historyStack, while virtual-list opens go through
 * pushEntityView at level 4.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.util.List;

import qrom.component.log.LogUtils;

public final class SubViewCallbackImpl
    implements SubViewCallback
{

    final SubViewFragment subViewFragment;

    public SubViewCallbackImpl(SubViewFragment subviewfragment)
    {
        subViewFragment = subviewfragment;
    }

    @Override
    public final void hideSelectionMenu()
    {
        LogUtils.d("SubViewFragment", "hideSelectedItemsMenu.");
        subViewFragment.hideBottomMenu();
        subViewFragment.hideSelectBar();
    }

    @Override
    public final boolean isSelectionMode()
    {
        // Selection mode is read from whether the bottom menu is showing, so the two stay in step.
        return subViewFragment.isBottomMenuShowing();
    }

    @Override
    public final void openDirectoryOnRealList(String s, int i)
    {
        // With no current entity nothing is recorded or pushed.
        if (subViewFragment.currentEntity != null)
        {
            subViewFragment.currentEntity.setPosition(i);
            // i is reused to carry the old entity's level into the new one, so the opened
            // directory stays at the same level.
            i = subViewFragment.currentEntity.getLevel();
            // When the current title equals the system storage string the new entity keeps that
            // title; otherwise it is titled by the path's volume name.
            if (subViewFragment.currentEntity.getExtraName().equals(subViewFragment.getString(R.string.system_storage)))
            {
                subViewFragment.currentEntity = new BaseEntity(10, subViewFragment.getString(R.string.system_storage));
            } else
            {
                subViewFragment.currentEntity = new BaseEntity(10, StorageVolumes.getVolumeName(s));
            }
            subViewFragment.currentEntity.setExtraType(14);
            subViewFragment.currentEntity.setLevel(i);
            subViewFragment.currentEntity.setExtraPath(s);
            // Only historyStack is pushed here, unlike openDirectoryOnVirtualList, which calls
            // pushEntityView.
            subViewFragment.historyStack.push(subViewFragment.currentEntity);
            LogUtils.d("SubViewFragment", (new StringBuilder("openDirectoryOnRealList, \u5165\u6808entity: ")).append(subViewFragment.currentEntity.toString()).toString());
        }
    }

    @Override
    public final void openDirectoryOnVirtualList(String s, int i)
    {
        if (subViewFragment.currentEntity != null)
        {
            subViewFragment.currentEntity.setPosition(i);
        }
        // Paths for which isInVolume is false are titled as system storage.
        if (!StorageVolumes.isInVolume(s))
        {
            subViewFragment.currentEntity = new BaseEntity(10, subViewFragment.getString(R.string.system_storage));
        } else
        {
            subViewFragment.currentEntity = new BaseEntity(10, StorageVolumes.getVolumeName(s));
        }
        subViewFragment.currentEntity.setExtraType(14);
        subViewFragment.currentEntity.setExtraPath(s);
        subViewFragment.currentEntity.setLevel(4);
        subViewFragment.pushEntityView(subViewFragment.currentEntity, true);
        LogUtils.d("SubViewFragment", (new StringBuilder("openDirectoryOnVirtualList, \u5165\u6808entity: ")).append(subViewFragment.currentEntity.toString()).toString());
    }

    @Override
    public final void pushEntity(BaseEntity baseentity)
    {
        subViewFragment.openEntity(baseentity);
    }

    @Override
    public final void resetEntityPosition(int i)
    {
        if (subViewFragment.currentEntity != null)
        {
            subViewFragment.currentEntity.setPosition(0);
        }
    }

    @Override
    public final void setEntityPosition(int i)
    {
        if (subViewFragment.currentEntity != null)
        {
            subViewFragment.currentEntity.setPosition(i);
        }
    }

    @Override
    public final void showSelectionMenu(List list, int i)
    {
        // A null list logs a count of -1 and shows nothing.
        LogUtils.d("SubViewFragment", (new StringBuilder("showSelectedItemsMenu, select count=")).append(list == null ? -1 : list.size()).append(", total count=").append(i).toString());
        if (list != null)
        {
            subViewFragment.showBottomMenu();
            // Order: the menu first, then its favorite state from the selected items, then the
            // select bar with selected and total counts, for example 2 of 10.
            subViewFragment.updateBottomMenuFavorite(list);
            subViewFragment.showSelectBar(list.size(), i);
        }
    }
}
