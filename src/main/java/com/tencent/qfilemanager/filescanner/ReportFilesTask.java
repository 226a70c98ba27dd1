/*
 * Counted task that reports the plain files among a scan's starting paths through the scanner's
 * notifyFilesFound.
 */
package com.tencent.qfilemanager.filescanner;

import java.util.List;

final class ReportFilesTask implements Runnable {
    final ScanPathsTask task;
    final List files;

    ReportFilesTask(ScanPathsTask task, List files) {
        this.task = task;
        this.files = files;
    }

    public final void run() {
        task.scanner.notifyFilesFound(files);
    }
}
