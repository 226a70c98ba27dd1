/*
 * Runs one message dispatch on a CacheEngine as a Runnable. run dispatches the stored message with
 * flags true, false, and only if that returns true dispatches it again with false, false.
 */
package com.tencent.cache.impl;

import com.tencent.core.api.CacheCallback;
import com.tencent.core.api.Request;
import com.tencent.core.api.transport.Message;
import qrom.component.log.LogUtils;

final class AsyncRunnable implements Runnable {

    final CacheEngine owner;
    final Message request;
    final Request callback;

    AsyncRunnable(final CacheEngine owner, final Message request, final Request callback) {

        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {

        try {
            final CacheEngine owner = this.owner;
            if (owner.dispatch(this.request, true, false)) {
                owner.dispatch(this.request, false, false);
            }
        } catch (final Exception e) {

            // The callback is cast to CacheCallback; when it reports no error, the caught
            // failure's message is logged.
            if (((CacheCallback) this.callback).getError() != null) {
                ((CacheCallback) this.callback).getError();
            } else {
                LogUtils.e("ShellConsole", "Fail asynchronous execution " + e.getMessage());
            }
        }
    }

}
