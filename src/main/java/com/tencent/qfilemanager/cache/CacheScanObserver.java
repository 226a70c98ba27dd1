/*
 * Acts only when the scanner stores its results: it rebuilds the manager's scan paths from the
 * cached directories and then sends a package sync, ignoring cache loads and misses.
 */
package com.tencent.qfilemanager.cache;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.filescanner.ScanDataCache;
import com.tencent.qfilemanager.filescanner.ScanObserver;

final class CacheScanObserver implements ScanObserver {
   final ResidualCacheManager manager;

   CacheScanObserver(ResidualCacheManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onCacheLoaded(ScanDataCache cache) {
   }

   @Override
   public final void onCacheMiss() {
   }

   @Override
   public final void onCacheStore(ScanDataCache cache) {
      // Must run before syncPackages, because syncPackages builds its request from scanPaths.
      this.manager.scanPaths = this.manager.collectScanPaths(cache);
      this.manager.syncPackages(FileManagerApplication.getInstance());
   }
}
