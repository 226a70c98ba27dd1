/*
 * Runs one directory scan at a time on a shared background executor and splits the work into small
 * tasks. startScan creates a fresh FileLister and queues a ScanPathsTask. Each listing task queues
 * further tasks for the subdirectories it leaves over, and every task is wrapped in a FinishTask
 * that counts it down. When the count reaches zero, the callback is told finished or canceled and
 * the scanner resets. The cancelled flag is polled between steps, so queued tasks drain quickly
 * after a cancel.
 */
package com.tencent.qfilemanager.filescanner;

import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import qrom.component.log.LogUtils;

public class DirectoryScanner {
    static final String TAG = DirectoryScanner.class.getSimpleName();
    /**
     * Left false here, so getExecutor builds one background thread and tasks run one at a time in
     * queue order.
     */
    private static boolean useFixedThreadPool = false;
    /**
     * Static, so every scanner and FileScanManager's LoadAndScanTask share one executor, created
     * on first use.
     */
    private static Executor executor = null;
    private AtomicInteger pendingTasks = new AtomicInteger(0);
    private FileLister fileLister;
    /**
     * scanning and cancelled are guarded by this object's lock and are reset together in
     * onTaskFinished.
     */
    private boolean scanning = false;
    private boolean cancelled = false;

    /**
     * Read by ScanPathsTask and cleared when the scan ends.
     */
    ScanCallbackDispatcher callback;

    /**
     * Succeeds only once per running scan. It stops the lister's current work and marks the scan
     * so pending tasks skip their work, which makes onTaskFinished report canceled.
     */
    public final synchronized boolean cancel() {
        if (!cancelled && scanning) {
            if (fileLister != null) {
                fileLister.cancelScan();
            }
            cancelled = true;
            return true;
        } else {
            return false;
        }
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * Returns false while an earlier scan is still draining, because scanning stays true until its
     * last task finishes.
     */
    public final synchronized boolean startScan(List paths,
                             ScanCallbackDispatcher callback, ScanSettings settings) {
        if (scanning) {
            LogUtils.warn(TAG, "startScan() failed, since a scan is now running");
            return false;
        }
        scanning = true;
        this.callback = callback;
        fileLister = new FileLister();
        fileLister.setScanSettings(settings);
        execute(new ScanPathsTask(this, paths));
        return true;
    }

    // Counts the task as pending until it has run; the last one to finish reports the result.
    void execute(Runnable about) {
        pendingTasks.incrementAndGet();
        getExecutor().execute(new FinishTask(this, about));
    }

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            if (!useFixedThreadPool) {
                executor = Executors.newSingleThreadExecutor(new ScanThreadFactory());
            } else {
                executor = Executors.newFixedThreadPool(4);
            }
        }
        return executor;
    }

    /**
     * Queues the listing as a counted task instead of recursing, so deep trees do not grow the
     * call stack.
     */
    void listDirectory(String path, String name, int level) {
        execute(new ListDirTask(this, path, name, level));
    }

    final void listDirectoryInternal(String path, String name, int level) {
        // Checked before listing and again after, so a cancel that arrives during a slow listing
        // drops both its results and its subdirectories.
        if (!isCancelled()) {
            ListFileResult result = fileLister.listFiles(path, name, level);
            if (result != null && !isCancelled()) {
                List files = result.getFoundEntries();
                if (callback != null && files != null && !files.isEmpty()) {
                    callback.notifyFound(files);
                }

                // Each leftover entry is a pair of parent path and name, listed as its own task
                // with the level passed on unchanged.
                if (result.getRemainedDirs() != null) {
                    for (Pair dir : (List<Pair>) result.getRemainedDirs()) {
                        listDirectory((String) dir.first, (String) dir.second, level);
                    }
                }
            }
        }
    }

    void notifyFilesFound(List files) {
        if (files == null || files.isEmpty() || isCancelled()) {
            return;
        }

        List entries = new ArrayList(files.size());

        File file;
        // The entry is added in the loop's update step, so a cancel seen in the body breaks before
        // that file is added, and the check below then drops the whole batch.
        for (Iterator itr = files.iterator(); itr.hasNext(); entries.add(new FileEntry(file))) {
            file = (File) itr.next();
            if (isCancelled()) {
                break;
            }
        }

        if (callback != null && !isCancelled()) {
            callback.notifyFound(entries);
        }
    }

    /**
     * Child tasks are queued and counted before their parent's FinishTask decrements, so zero is
     * reached only after the last task. The reset below lets startScan run again.
     */
    final void onTaskFinished() {
        if (pendingTasks.decrementAndGet() == 0) {
            LogUtils.info(TAG, "all task ended");
            if (callback != null) {
                if (!isCancelled()) {
                    LogUtils.info(TAG, "scan finished");
                    callback.notifyFinished();
                } else {
                    LogUtils.info(TAG, "scan canceled");
                    callback.notifyCanceled();
                }
            }

            // The listener has already been told by this point; the reset runs under the lock so a
            // concurrent startScan or cancel sees a consistent idle state.
            synchronized (this) {
                fileLister.release();
                fileLister = null;
                callback = null;
                scanning = false;
                cancelled = false;
            }
        }
    }
}
