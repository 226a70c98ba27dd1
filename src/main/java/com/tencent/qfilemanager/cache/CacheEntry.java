/*
 * Holds a name, a group and a FileIconInfo, none of which can change after construction.
 * CacheEntryComparator orders these entries by group and then by name.
 */
package com.tencent.qfilemanager.cache;

import com.tencent.qfilemanager.model.FileIconInfo;

final class CacheEntry {
    private String name;
    private String group;
    private FileIconInfo item;

    public CacheEntry(String name, String group, FileIconInfo fileIconInfo) {
        this.name = name;
        this.group = group;
        this.item = fileIconInfo;
    }

    public final String getName() {
        return this.name;
    }

    public final String getGroup() {
        return this.group;
    }

    public final FileIconInfo getItem() {
        return this.item;
    }
}
