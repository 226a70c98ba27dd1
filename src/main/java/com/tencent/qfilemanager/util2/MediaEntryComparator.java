/*
 * Orders FileSystemObjects by delegating each comparison to FileUtils.compareByMode with a sort
 * mode fixed at construction; FileUtils2.sortFileList sorts with it.
 */
package com.tencent.qfilemanager.util2;

import com.tencent.qfilemanager.model.FileSystemObject;

import java.util.Comparator;

final class MediaEntryComparator implements Comparator {
    final int sortType;

    MediaEntryComparator(int i) {
        this.sortType = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Elements must be FileSystemObjects; anything else throws ClassCastException.
        return compareBy((FileSystemObject) obj, (FileSystemObject) obj2);
    }

    private int compareBy(FileSystemObject fileSystemObject, FileSystemObject fileSystemObject2) {
        return FileUtils.compareByMode(fileSystemObject, fileSystemObject2, this.sortType);
    }
}
