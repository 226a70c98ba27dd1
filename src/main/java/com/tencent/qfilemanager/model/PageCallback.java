package com.tencent.qfilemanager.model;

/**
 * Callback interface for pages
 */
public interface PageCallback {

    /**
     * Actions of a page's bottom, more and sort menus on its selected items.
     */
    public void onCopy();

    public void onMove();

    public void setFavorite(boolean favorite);

    public void onDelete();

    public void onSortTypeSelected(int sortType);

    public void toggleMoreMenu();

    public void onSendToPc();

    public void onRename();

    public void onCompress();

    public void onShowDetails();

}
