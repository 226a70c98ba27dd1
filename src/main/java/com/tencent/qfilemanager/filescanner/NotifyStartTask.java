/*
 * Posted to a target's handler so that the listener's onStart runs on that handler's thread.
 */
package com.tencent.qfilemanager.filescanner;

final class NotifyStartTask implements Runnable {
    final ScanCallbackDispatcher dispatcher;
    NotifyStartTask(ScanCallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {
        dispatcher.listener.onStart();
    }
}
