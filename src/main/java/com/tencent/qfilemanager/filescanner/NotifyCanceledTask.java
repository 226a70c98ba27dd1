/*
 * Posted to a target's handler so that the listener's onCanceled runs on that handler's thread.
 */
package com.tencent.qfilemanager.filescanner;

final class NotifyCanceledTask implements Runnable {
    final ScanCallbackDispatcher dispatcher;

    NotifyCanceledTask(ScanCallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {
        dispatcher.listener.onCanceled();
    }
}
