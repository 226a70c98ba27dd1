/*
 * Holds one storage location: its kind as one of the three constants, its directory path and a
 * display name.
 */
package com.tencent.qfilemanager.util2;

public final class StorageVolume {

    public static final int INTERNAL_SD = 1;
    public static final int EXTERNAL_SD = 2;
    public static final int ROOT = 3;

    public int type;
    public String path;
    public String name;

    public StorageVolume(int type, String path, String name) {
        this.type = type;
        this.path = path;
        this.name = name;
    }
}
