/*
 * Orders CacheEntry objects by group and then by name, using natural String order for both.
 * Calling getGroup or getName on an entry that returned null throws.
 */
package com.tencent.qfilemanager.cache;

import java.util.Comparator;

final class CacheEntryComparator implements Comparator {
    final ClassifiedFolderManager folderManager;

    CacheEntryComparator(ClassifiedFolderManager classifiedFolderManager) {
        this.folderManager = classifiedFolderManager;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        CacheEntry cacheEntry = (CacheEntry) obj;
        CacheEntry cacheEntry2 = (CacheEntry) obj2;
        // Names are compared only when the groups are equal. For example, ("b","x") sorts before
        // ("c","a") because group "b" comes before "c".
        int compareTo = cacheEntry.getGroup().compareTo(cacheEntry2.getGroup());
        if (compareTo == 0) {
            return cacheEntry.getName().compareTo(cacheEntry2.getName());
        }
        return compareTo;
    }
}
