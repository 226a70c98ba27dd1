/*
 * Passes scanner events on to ConfigManager. A loaded cache always triggers onCacheLoaded and sets
 * the scanning flag. A stored cache triggers it only while the flag is false, and a cache miss
 * clears the flag.
 */
package com.tencent.qfilemanager.cache;

import com.tencent.qfilemanager.filescanner.ScanDataCache;
import com.tencent.qfilemanager.filescanner.ScanObserver;

final class ScanCacheListener
  implements ScanObserver
{
  final ConfigManager owner;

  ScanCacheListener(ConfigManager paramConfigManager)
  {
    this.owner = paramConfigManager;
  }

  @Override
  public final void onCacheLoaded(ScanDataCache paramScanDataCache)
  {
    this.owner.scanning = true;
    this.owner.onCacheLoaded(paramScanDataCache);
  }

  @Override
  public final void onCacheStore(ScanDataCache paramScanDataCache)
  {
    if (!this.owner.scanning)
      this.owner.onCacheLoaded(paramScanDataCache);
  }

  @Override
  public final void onCacheMiss()
  {
    this.owner.scanning = false;
  }
}
