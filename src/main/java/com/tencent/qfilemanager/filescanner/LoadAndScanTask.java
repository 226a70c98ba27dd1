/*
 * Executor task that starts FileScanManager's cache load and rescan; forceRescan skips the stored
 * cache.
 */
package com.tencent.qfilemanager.filescanner;

final class LoadAndScanTask implements Runnable {
    final FileScanManager manager;
    final boolean forceRescan;

    LoadAndScanTask(FileScanManager manager, boolean forceRescan) {
        this.manager = manager;
        this.forceRescan = forceRescan;
    }

    public final void run() {
        manager.loadCacheAndScan(forceRescan);
    }
}
