/*
 * Converts a scanned FileEntry into the app's FileSystemObject and turns its size into formatted
 * text.
 */
package com.tencent.qfilemanager.filescanner;

import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;

public final class FileEntryMapper {
    public static FileSystemObject toModel(FileEntry file) {
        return FileUtils.createEntry(file.getPath(), file.getName(),
                file.isDirectory(), file.getLastModified(),
                String.valueOf(FileUtils.formatSize(file.getSize())), file.isHidden());
    }
}
