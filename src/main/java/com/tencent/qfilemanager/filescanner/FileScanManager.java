/*
 * Coordinates a full storage scan and relays every event to registered listeners and cache
 * observers. startScan queues loadCacheAndScan, which loads the stored cache unless forced. It
 * then hands DirectoryScanner the paths returned by the cache refresh plus any storage roots the
 * cache lacks, or every root when nothing usable was loaded. Scan results come back through
 * ManagerListener, which also adds them to the cache, while refreshed cache entries come through
 * CacheListAdapter, which does not. scanState gates startScan and cancelScan; onScanFinished saves
 * the cache, onScanCanceled discards it, and both return the state to idle last.
 */
package com.tencent.qfilemanager.filescanner;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.util2.StorageVolume;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import qrom.component.log.LogUtils;

public class FileScanManager {
    private static final String TAG = FileScanManager.class.getSimpleName();

    private ScanSettings settings;
    private ScanDataCache cache;
    /**
     * Dispatchers wrapping external listeners. The list object is also the lock for every
     * iteration and change.
     */
    private List scanListeners;
    /**
     * Cache observers. The list is its own lock, and null entries are skipped when notifying.
     */
    private List scanObservers;
    // 0 = idle, 1 = started, 2 = loading cache, 3 = scanning directories
    private AtomicInteger scanState;
    private DirectoryScanner scanner;
    /**
     * Internal listener given to DirectoryScanner so that scan events come back into this manager.
     */
    private ScanListener scanListener;

    public FileScanManager() {
        settings = new ScanSettings(false, true);
        cache = new ScanDataCache();
        scanner = new DirectoryScanner();
        scanListeners = new LinkedList();
        scanObservers = new LinkedList();
        scanState = new AtomicInteger(0);
        scanListener = new ManagerListener(this);
    }

    // The target is ignored, so the listener is called on the scanning thread.
    public final void addScanListener(ScanListener listener, CallbackTarget target) {
        synchronized (scanListeners) {
            scanListeners.add(new ScanCallbackDispatcher(listener, null));
        }
    }

    public final void clearScanListeners() {
        synchronized (scanListeners) {
            scanListeners.clear();
        }
    }

    public final void addObserver(ScanObserver observer) {
        synchronized (scanObservers) {
            scanObservers.add(observer);
        }
    }

    public final boolean removeObserver(ScanObserver observer) {
        boolean removed;
        synchronized (scanObservers) {
            removed = scanObservers.remove(observer);
        }
        return removed;
    }

    /**
     * Returns false while the cache is still loading (state 1 or 2), because the DirectoryScanner
     * has not been started yet and its cancel refuses.
     */
    public final synchronized boolean cancelScan() {
        return isScanning() && scanner.cancel();
    }

    public final boolean isScanning() {
        return scanState.get() != 0;
    }

    /**
     * The state is set to 1 under this object's lock before the work is queued, so a second call
     * made before the task runs is refused.
     */
    public final synchronized boolean startScan(boolean forceRescan) {
        if (isScanning()) {
            LogUtils.warn(TAG, "startScan() failed, since a scan is now running");
            return false;
        }

        LogUtils.info(TAG, "start scan sdcard");
        scanState.set(1);
        // With the single-thread executor, the ScanPathsTask that loadCacheAndScan queues starts
        // only after that method returns.
        DirectoryScanner.getExecutor().execute(new LoadAndScanTask(this, forceRescan));
        return true;
    }

    /**
     * Runs on the executor thread. force skips reading the stored cache, so every storage root is
     * scanned.
     */
    final void loadCacheAndScan(boolean force) {
        LogUtils.info(TAG, (new StringBuilder()).append("loadCacheAndScanIfNecessary(").append(force).append(")").toString());
        notifyScanStarted();
        long startTime = System.currentTimeMillis();
        List dirs = getStorageRoots();
        // With no storage roots, observers see a miss and the scan ends at once, which still saves
        // the cache and tells listeners it finished.
        if (dirs == null || dirs.isEmpty()) {
            notifyCacheMiss();
            onScanFinished();
            LogUtils.error(TAG, "no storage found");
        } else {
            cache.clear();
            boolean loadFromStorage = false;
            if (!force) {
                scanState.set(2);
                loadFromStorage = cache.loadFromStorage();
            }

            List toScan = new LinkedList();

            if (loadFromStorage) {
                notifyCacheLoaded();
                // Refreshed entries go to listeners without being cached. The returned paths are
                // scanned, so they must be strings, as they are cast to String below.
                List files = cache.refreshCache(new CacheListAdapter(this));
                LogUtils.info(TAG, "load and update cache takes " + (System.currentTimeMillis() - startTime) / 1000L + "s");
                if (files != null && !files.isEmpty()) {
                    toScan.addAll(files);
                }

                Map m = cache.getDirectories();
                // Without stored directories the loaded cache is dropped, and so are the queued
                // paths, in favor of a full scan of every root.
                if (m == null || m.isEmpty()) {
                    LogUtils.info(TAG, "no diretories loaded from db cache, need to scan all external storages");
                    cache.clear();
                    toScan.clear();
                    toScan.addAll(dirs);
                } else {
                    String dir;
                    // Only roots missing from the loaded directories are added; for example, with
                    // roots /a and /b and only /a loaded, just /b is scanned.
                    for (Iterator itr = dirs.iterator(); itr.hasNext(); ) {
                        dir = (String) itr.next();
                        if (!m.containsKey(dir)) {
                            LogUtils.info(TAG, (new StringBuilder()).append("storage root ").append(dir).append(" not loaded from db cache, need to scan").toString());
                            toScan.add(dir);
                        }
                    }
                }
            } else {
                cache.clear();
                notifyCacheMiss();
                toScan.addAll(dirs);
            }

            if (!toScan.isEmpty()) {
                LogUtils.info(TAG, "going to scan following directories: ");
                Iterator itr = toScan.iterator();
                while (itr.hasNext()) {
                    String dir = (String) itr.next();
                    LogUtils.info(TAG, dir);
                }

                scanState.set(3);
                // The dispatcher has no target, so ManagerListener runs directly on the scanning
                // thread.
                scanner.startScan(toScan, new ScanCallbackDispatcher(scanListener, null), getSettings());
            } else {
                // Nothing left to scan, so the scan completes right away and the loaded cache is
                // saved back.
                onScanFinished();
            }
        }
    }

    private ScanSettings getSettings() {
        return settings;
    }

    /**
     * Returns null when no volumes load, and volumes without a path are skipped. One trailing
     * slash is removed, so /mnt/sdcard/ becomes /mnt/sdcard.
     */
    private static List getStorageRoots() {
        StorageVolume volumes[] = StorageVolumes.loadVolumes(FileManagerApplication.getInstance());
        if (volumes != null) {
            ArrayList roots = new ArrayList(volumes.length);
            StorageVolume volume;
            for (int i = 0; i < volumes.length; i++) {
                volume = volumes[i];
                if (volume.path != null) {
                    if (!volume.path.endsWith("/")) {
                        roots.add(volume.path);
                    } else {
                        String root = volume.path.substring(0, volume.path.length() - 1);
                        roots.add(root);
                    }
                }
            }
            return roots;
        } else {
            return null;
        }
    }

    private void notifyScanStarted() {
        // Listeners run on the calling thread while the list lock is held, so a callback must not
        // add or clear listeners on that same thread, since the list is being iterated.
        synchronized (scanListeners) {
            if (!scanListeners.isEmpty()) {
                Iterator itr = scanListeners.iterator();
                while (itr.hasNext()) {
                    ScanCallbackDispatcher callback = (ScanCallbackDispatcher) itr.next();
                    callback.notifyStart();
                }
            }
        }

        LogUtils.info(TAG, "scan started");
    }

    /**
     * needCache is true for directory-scan results and false for entries refreshed from the cache.
     * When caching, the elements must be FileEntry objects.
     */
    final void notifyFilesFound(List files, boolean needCache) {
        if (files == null || files.isEmpty()) {
            return;
        }
        synchronized (scanListeners) {
            if (!scanListeners.isEmpty()) {
                Iterator itr = scanListeners.iterator();
                while (itr.hasNext()) {
                    ScanCallbackDispatcher callback = (ScanCallbackDispatcher) itr.next();
                    callback.notifyFound(files);
                }
            }
        }

        if (needCache) {
            FileEntry entry;
            for (Iterator itr = files.iterator(); itr.hasNext();) {
                entry = (FileEntry) itr.next();
                cache.addEntry(entry);
            }
        }
    }

    /**
     * The cache is saved and a snapshot handed to observers before it is cleared. The state
     * returns to 0 only after the listeners were told, so startScan is refused until then.
     */
    final void onScanFinished()  {
        cache.saveToStorage();
        notifyCacheStore();
        cache.clear();
        synchronized (scanListeners) {
            if (!scanListeners.isEmpty()) {
                Iterator itr = scanListeners.iterator();
                while (itr.hasNext()) {
                    ScanCallbackDispatcher callback = (ScanCallbackDispatcher) itr.next();
                    callback.notifyFinished();
                }
            }
        }
        scanState.set(0);
        LogUtils.info(TAG, "scan finished");
    }

    final void onScanCanceled() {
        // A canceled scan discards its partial results without saving them.
        cache.clear();
        synchronized (scanListeners) {
            if (!scanListeners.isEmpty()) {
                Iterator itr = scanListeners.iterator();
                while (itr.hasNext()) {
                    ScanCallbackDispatcher callback = (ScanCallbackDispatcher) itr.next();
                    callback.notifyCanceled();
                }
            }
        }

        scanState.set(0);
        LogUtils.info(TAG, "scan canceled");
    }

    private void notifyCacheLoaded() {
        synchronized (scanObservers) {
            if (!scanObservers.isEmpty()) {
                // One snapshot is taken only when observers exist, and the same one is passed to
                // all of them.
                ScanDataCache snapshot = cache.copy();

                Iterator itr = scanObservers.iterator();
                while (itr.hasNext()) {
                    ScanObserver observer = (ScanObserver) itr.next();
                    if (observer != null) {
                        observer.onCacheLoaded(snapshot);
                    }
                }
            }
        }
    }

    private void notifyCacheMiss() {
        synchronized (scanObservers) {
            if (!scanObservers.isEmpty()) {
                Iterator itr = scanObservers.iterator();
                while (itr.hasNext()) {
                    ScanObserver observer = (ScanObserver) itr.next();
                    if (observer != null) {
                        observer.onCacheMiss();
                    }
                }
            }
        }
    }

    private void notifyCacheStore() {
        synchronized (scanObservers) {
            if (!scanObservers.isEmpty()) {
                // Taken before onScanFinished clears the cache.
                ScanDataCache snapshot = cache.copy();
                Iterator itr = scanObservers.iterator();
                while (itr.hasNext()) {
                    ScanObserver observer = (ScanObserver) itr.next();
                    if (observer != null) {
                        observer.onCacheStore(snapshot);
                    }
                }
            }
        }
    }
}
