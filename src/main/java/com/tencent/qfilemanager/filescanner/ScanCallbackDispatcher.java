/*
 * Delivers scan events to one listener. Each event is posted to the target's Handler when there is
 * one; otherwise the listener is called directly on the current thread.
 */
package com.tencent.qfilemanager.filescanner;

import java.util.List;

public final class ScanCallbackDispatcher {
    /**
     * Read by the posted notify tasks when they run on the handler's thread.
     */
    ScanListener listener;

    CallbackTarget target;

    public ScanCallbackDispatcher(ScanListener listener,
                                   CallbackTarget target) {
        this.listener = listener;
        this.target = target;
    }

    public final void notifyStart() {
        if (target != null && target.getHandler() != null) {
            target.getHandler().post(new NotifyStartTask(this));
        } else {
            listener.onStart();
        }
    }

    public final void notifyFound(List files) {
        postFound(files);
    }

    /**
     * Without a target the extras are null; with a target but no handler, its data is passed
     * synchronously.
     */
    private void postFound(List files) {
        if (target != null) {
            if (target.getHandler() != null) {
                target.getHandler().post(new NotifyFoundTask(this, files));
            } else {
                listener.onFound(files, target.getData());
            }
        } else {
            listener.onFound(files, null);
        }
    }

    public final void notifyFinished() {
        if (target != null && target.getHandler() != null) {
            target.getHandler().post(new NotifyFinishedTask(this));
        } else {
            listener.onFinished();
        }
    }

    public final void notifyCanceled() {
        if (target != null && target.getHandler() != null) {
            target.getHandler().post(new NotifyCanceledTask(this));
        } else {
            listener.onCanceled();
        }
    }
}
