/*
 * Told when the stored scan cache is missed, loaded or saved.
 */
package com.tencent.qfilemanager.filescanner;

public abstract interface ScanObserver {
    public abstract void onCacheMiss();

    public abstract void onCacheLoaded(ScanDataCache cache);

    public abstract void onCacheStore(ScanDataCache cache);
}
