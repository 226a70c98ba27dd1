package com.tencent.qfilemanager.model;

/**
 * The st_mode word of a file (type and permission bits), as stat reports it.
 */
public final class FileType {
    public final int mode;

    public FileType(int mode) {
        this.mode = mode;
    }
}
