/*
 * Contract through which a page view reports selection changes, directory opens and list positions
 * back to its owner; SubViewCallbackImpl implements it against SubViewFragment.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.model.entity.BaseEntity;

import java.util.List;

public interface SubViewCallback
{

    public abstract void hideSelectionMenu();

    public abstract boolean isSelectionMode();

    public abstract void openDirectoryOnRealList(String s, int i);

    public abstract void openDirectoryOnVirtualList(String s, int i);

    public abstract void pushEntity(BaseEntity baseentity);

    public abstract void resetEntityPosition(int i);

    public abstract void setEntityPosition(int i);

    public abstract void showSelectionMenu(List list, int i);
}
