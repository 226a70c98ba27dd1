package com.tencent.qfilemanager.model;

/**
 * Callback interface for pages
 */
public interface PageCallback {

    /**
     * Hooks for load, edit mode, refresh, selection and lifecycle events of a page.
     */
    public void onLoadStart();

    public void onLoadEnd();

    public void setEditMode(boolean mode);

    public void onRefresh();

    public void onSelect(int selected);

    public void onDismiss();

    public void onSendToPc();

    public void onRename();

    public void onCreate2();

    public void onShowDetails();

}
