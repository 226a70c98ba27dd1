/*
 * First task of a scan. It announces the start and sorts the requested paths into directories and
 * plain files. The files are reported in one counted task, and one listing task is queued per
 * directory.
 */
package com.tencent.qfilemanager.filescanner;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import qrom.component.log.LogUtils;

final class ScanPathsTask implements Runnable {
    final List paths;
    final DirectoryScanner scanner;

    ScanPathsTask(DirectoryScanner scanner, List dirs) {
        this.scanner = scanner;
        this.paths = dirs;
    }

    public final void run() {
        if (scanner.callback != null) {
            scanner.callback.notifyStart();
        }
        List files = new LinkedList();
        List dirs = new LinkedList();
        for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
            String path = (String) iterator.next();
            File file = new File(path);
            // Paths that are neither a directory nor a file, such as missing ones, are dropped
            // without notice.
            if (file.isDirectory()) {
                dirs.add(file);
            } else if (file.isFile()) {
                files.add(file);
            }
        }
        if (!files.isEmpty()) {
            scanner.execute(new ReportFilesTask(this, files));
        }
        if (!dirs.isEmpty()) {
            for (Iterator iterator = dirs.iterator(); iterator.hasNext();) {
                File file = (File) iterator.next();
                LogUtils.info(DirectoryScanner.TAG, (new StringBuilder()).append("scan directory ").append(file.getPath()).toString());
                // The path is split for listing; for example, /mnt/sdcard becomes parent /mnt and
                // name sdcard.
                scanner.listDirectory(file.getParent(), file.getName(), 2000);
            }
        }
    }
}
