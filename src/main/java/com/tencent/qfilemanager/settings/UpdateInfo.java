/*
 * Holds one update entry's data: version code, title and subtitle, full-package download URL, size
 * and hash, and patch URL and size, together with the manager that built it. Every field except
 * the manager is public and mutable, so callers can change state after construction.
 */
package com.tencent.qfilemanager.settings;

public final class UpdateInfo {

    final SettingUpdateManager manager;
    public int state;
    public int versionCode;
    public String title;
    public String subtitle;
    public String downloadUrl;
    public String packageSize;
    public String hash;
    public String patchUrl;
    public String patchPackageSize;

    public UpdateInfo(SettingUpdateManager manager, int state, int versionCode, String title, String subtitle, String downloadUrl, String packageSize, String hash, String patchUrl, String patchPackageSize) {
        this.manager = manager;
        this.state = 0;
        this.versionCode = versionCode;
        this.title = title;
        this.subtitle = subtitle;
        this.downloadUrl = downloadUrl;
        this.packageSize = packageSize;
        this.hash = hash;
        this.patchUrl = patchUrl;
        this.patchPackageSize = patchPackageSize;
    }
}
