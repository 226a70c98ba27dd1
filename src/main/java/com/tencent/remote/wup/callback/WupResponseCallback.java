package com.tencent.remote.wup.callback;

/**
 * Extra per-request object (WupRequest.extraInfo); the manager only carries it and hands it back.
 */
public interface WupResponseCallback {
}
