package com.tencent.qfilemanager.filescanner;

import android.os.Handler;

/**
 * A null Handler means callbacks run directly on the scanning thread.
 */
public final class CallbackTarget {
    private Handler handler;
    private Object data = null;

    // The data argument is not stored; getData() always returns null.
    public CallbackTarget(Object data, Handler handler) {
        this.handler = handler;
    }

    public final Object getData() {
        return data;
    }

    public final Handler getHandler() {
        return handler;
    }
}
