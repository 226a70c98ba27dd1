package com.tencent.qfilemanager.settings;

/**
 * Public, mutable record describing one update entry, tied to its manager.
 */
public final class UpdateInfo {

    final SettingUpdateManager manager;
    public int state;
    public int type;
    public String title;
    public String subtitle;
    public String downloadUrl;
    public String filePath;
    public String hash;
    public String patchUrl;
    public String description;

    public UpdateInfo(SettingUpdateManager manager, int state, int type, String title, String subtitle, String downloadUrl, String filePath, String hash, String patchUrl, String description) {
        this.manager = manager;
        // Every instance starts in state 0. The state argument is not stored.
        this.state = 0;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.hash = hash;
        this.patchUrl = patchUrl;
        this.description = description;
    }
}
