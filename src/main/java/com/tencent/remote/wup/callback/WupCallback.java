package com.tencent.remote.wup.callback;

/**
 * Per-request callback object; the manager only carries it with the request and hands it back.
 */
public interface WupCallback {
}
