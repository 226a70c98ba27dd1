/*
 * Posted to a target's handler so that the listener's onFinished runs on that handler's thread.
 */
package com.tencent.qfilemanager.filescanner;

final class NotifyFinishedTask implements Runnable {
    final ScanCallbackDispatcher dispatcher;

    NotifyFinishedTask(ScanCallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {
        dispatcher.listener.onFinished();
    }
}
