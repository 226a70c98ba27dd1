/*
 * Wraps a scan task so DirectoryScanner's pending count drops after it runs; the tasks it queued
 * were counted first.
 */
package com.tencent.qfilemanager.filescanner;

final class FinishTask implements Runnable {
    final Runnable task;
    final DirectoryScanner scanner;

    FinishTask(DirectoryScanner scanner, Runnable task) {
        this.scanner = scanner;
        this.task = task;
    }

    public final void run() {
        this.task.run();
        this.scanner.onTaskFinished();
    }
}
