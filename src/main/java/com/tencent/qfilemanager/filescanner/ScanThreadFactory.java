package com.tencent.qfilemanager.filescanner;

import java.util.concurrent.ThreadFactory;

final class ScanThreadFactory implements ThreadFactory {
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("DirectoryScanThread");
        // Priority 1 is Thread.MIN_PRIORITY, the lowest scheduling priority.
        thread.setPriority(1);
        return thread;
    }
}
