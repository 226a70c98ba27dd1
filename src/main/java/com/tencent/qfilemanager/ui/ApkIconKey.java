/*
 * Tags an ImageOptions icon request with an APK path, so NavigationIconLoader will decode it.
 */
package com.tencent.qfilemanager.ui;

/**
 * Apk文件图标关键字。
 * 
 *
 */
public final class ApkIconKey {

    public String apkPath;
    final NavigationAdapter adapter;

    public ApkIconKey(NavigationAdapter navigationAdapter, String path) {
    	adapter = navigationAdapter;
        apkPath = path;
    }
}
