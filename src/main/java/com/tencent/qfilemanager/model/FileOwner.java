package com.tencent.qfilemanager.model;

/**
 * Numeric owner and group of a file.
 */
public final class FileOwner {
    public final int uid;
    public final int gid;

    public FileOwner(int uid, int gid) {
        this.uid = uid;
        this.gid = gid;
    }
}
