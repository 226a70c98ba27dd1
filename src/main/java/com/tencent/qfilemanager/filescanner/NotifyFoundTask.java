/*
 * Posted to a target's handler to deliver a found batch on its thread. The target is non-null
 * here, because only that branch posts this task.
 */
package com.tencent.qfilemanager.filescanner;

import java.util.List;

final class NotifyFoundTask implements Runnable {
    final ScanCallbackDispatcher dispatcher;
    final List files;

    NotifyFoundTask(ScanCallbackDispatcher dispatcher, List files) {
        this.dispatcher = dispatcher;
        this.files = files;
    }

    public final void run() {
        dispatcher.listener.onFound(this.files, this.dispatcher.target.getData());
    }
}
