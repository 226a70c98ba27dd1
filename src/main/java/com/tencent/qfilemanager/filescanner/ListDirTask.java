/*
 * Queued work item that lists one directory, given as a parent path and name, and carries the
 * level along.
 */
package com.tencent.qfilemanager.filescanner;

final class ListDirTask implements Runnable {
    final int level;
    final String path;
    final String name;
    final DirectoryScanner scanner;

    ListDirTask(DirectoryScanner scanner, String path, String name, int level) {
        this.scanner = scanner;
        this.path = path;
        this.name = name;
        this.level = level;
    }

    public final void run() {
        scanner.listDirectoryInternal(path, name, level);
    }
}
