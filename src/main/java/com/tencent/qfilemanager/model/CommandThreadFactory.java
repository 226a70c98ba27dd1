/*
 * Thread factory for a ThreadPoolExecutor that gives every thread it creates the same fixed name.
 */
package com.tencent.qfilemanager.model;

import java.util.concurrent.ThreadFactory;

final class CommandThreadFactory implements ThreadFactory {

    final CommandManager manager;

    CommandThreadFactory(CommandManager manager) {
        super();
        this.manager = manager;
    }

    public final Thread newThread(Runnable r) {
        // Daemon status and priority are inherited from whichever thread calls this.
        return new Thread(r, "Commands Thread Pool");
    }

}
