/*
 * Passes entries found while the cache is refreshed to the manager's listeners with needCache
 * false, so they are not cached a second time.
 */
package com.tencent.qfilemanager.filescanner;

import java.util.List;

final class CacheListAdapter implements FileListCallback {

    final FileScanManager manager;

    CacheListAdapter(FileScanManager manager) {
        this.manager = manager;
    }

    public final void onFilesFound(List files) {
        manager.notifyFilesFound(files, false);
    }
}
