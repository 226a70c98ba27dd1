/*
 * Creates the scan executor's thread, named DirectoryScanThread and set to minimum priority so it
 * runs behind other work.
 */
package com.tencent.qfilemanager.filescanner;

import java.util.concurrent.ThreadFactory;

final class ScanThreadFactory implements ThreadFactory {
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("DirectoryScanThread");
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
