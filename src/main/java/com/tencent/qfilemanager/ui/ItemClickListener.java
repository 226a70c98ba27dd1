package com.tencent.qfilemanager.ui;

/**
 * Receives the key of a tapped gallery cell, which is the folder path.
 */
public interface ItemClickListener {

    void onPathSelected(String path);
}
