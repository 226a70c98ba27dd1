/*
 * FileCache calls this with the category that changed, or with -1 after a batch change.
 */
package com.tencent.qfilemanager.cache;

public interface CacheListener {
    void onCacheChanged(int category);
}
