package com.tencent.qfilemanager.model;

/**
 * The items of the header menu (HeaderMenuView); no method takes arguments.
 */
public interface  FileOperationCallback {

    public void onSort();

    public void onCreateFolder();

    public void onToggleHiddenFiles();

    public void onRefreshList();

    public void onSettings();

}
